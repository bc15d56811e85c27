/*
 * Summarises one drainage user for source-control statistics: its name, a list of sewage plant
 * names its discharge flows to, a list of pollution emission characteristics, and its industry
 * category code with a display name. It is a mutable bean whose equals, hashCode and toString all
 * derive from these five fields. The two lists are held by reference, so the same list instance is
 * shared by the setter's caller, this object and any caller of the getter.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(description = "排水户源头管控统计")
public class SewageUserSourceControlDTO {

    @Schema(description = "排水户名称")
    private String name;

    /**
     * Held as a list of names; to equals and hashCode, a null list and an empty list are different
     * values.
     */
    @Schema(description = "流向的污水厂的名称")
    private List<String> sewageDirectionFactoryName;

    @Schema(description = "污染排放特征")
    private List<String> pollutionEmissionCharacteristics;

    @Schema(description = "六小行业类别")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "六小行业类别名称")
    private String sixSmallIndustryCategoryName;

    public String getName() {
        return name;
    }

    public List<String> getSewageDirectionFactoryName() {
        return sewageDirectionFactoryName;
    }

    public List<String> getPollutionEmissionCharacteristics() {
        return pollutionEmissionCharacteristics;
    }

    public Integer getSixSmallIndustryCategory() {
        return sixSmallIndustryCategory;
    }

    public String getSixSmallIndustryCategoryName() {
        return sixSmallIndustryCategoryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up here and change this object's hash code. An object already placed in a HashSet, or
     * used as a HashMap key, can then no longer be found.
     */
    public void setSewageDirectionFactoryName(List<String> sewageDirectionFactoryName) {
        this.sewageDirectionFactoryName = sewageDirectionFactoryName;
    }

    public void setPollutionEmissionCharacteristics(List<String> pollutionEmissionCharacteristics) {
        this.pollutionEmissionCharacteristics = pollutionEmissionCharacteristics;
    }

    public void setSixSmallIndustryCategory(Integer sixSmallIndustryCategory) {
        this.sixSmallIndustryCategory = sixSmallIndustryCategory;
    }

    public void setSixSmallIndustryCategoryName(String sixSmallIndustryCategoryName) {
        this.sixSmallIndustryCategoryName = sixSmallIndustryCategoryName;
    }

    /**
     * List.equals compares element by element in order, so the same plant names or characteristics
     * in a different order make two objects unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SewageUserSourceControlDTO)) return false;
        final SewageUserSourceControlDTO other = (SewageUserSourceControlDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$sixSmallIndustryCategory = this.getSixSmallIndustryCategory();
        final Object other$sixSmallIndustryCategory = other.getSixSmallIndustryCategory();
        if (this$sixSmallIndustryCategory == null ? other$sixSmallIndustryCategory != null : !this$sixSmallIndustryCategory.equals(other$sixSmallIndustryCategory))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$sewageDirectionFactoryName = this.getSewageDirectionFactoryName();
        final Object other$sewageDirectionFactoryName = other.getSewageDirectionFactoryName();
        if (this$sewageDirectionFactoryName == null ? other$sewageDirectionFactoryName != null : !this$sewageDirectionFactoryName.equals(other$sewageDirectionFactoryName))
            return false;
        final Object this$pollutionEmissionCharacteristics = this.getPollutionEmissionCharacteristics();
        final Object other$pollutionEmissionCharacteristics = other.getPollutionEmissionCharacteristics();
        if (this$pollutionEmissionCharacteristics == null ? other$pollutionEmissionCharacteristics != null : !this$pollutionEmissionCharacteristics.equals(other$pollutionEmissionCharacteristics))
            return false;
        final Object this$sixSmallIndustryCategoryName = this.getSixSmallIndustryCategoryName();
        final Object other$sixSmallIndustryCategoryName = other.getSixSmallIndustryCategoryName();
        if (this$sixSmallIndustryCategoryName == null ? other$sixSmallIndustryCategoryName != null : !this$sixSmallIndustryCategoryName.equals(other$sixSmallIndustryCategoryName))
            return false;
        return true;
    }

    /**
     * Accepts this class or any subclass, and equals calls it on the other object so that a
     * subclass overriding it keeps the comparison symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SewageUserSourceControlDTO;
    }

    /**
     * Folds the fields in equals order with multiplier 59 and 43 for null. The list hashes come
     * from List.hashCode, which depends on each element and its position, so they agree with the
     * order-sensitive equality above.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sixSmallIndustryCategory = this.getSixSmallIndustryCategory();
        result = result * PRIME + ($sixSmallIndustryCategory == null ? 43 : $sixSmallIndustryCategory.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $sewageDirectionFactoryName = this.getSewageDirectionFactoryName();
        result = result * PRIME + ($sewageDirectionFactoryName == null ? 43 : $sewageDirectionFactoryName.hashCode());
        final Object $pollutionEmissionCharacteristics = this.getPollutionEmissionCharacteristics();
        result = result * PRIME + ($pollutionEmissionCharacteristics == null ? 43 : $pollutionEmissionCharacteristics.hashCode());
        final Object $sixSmallIndustryCategoryName = this.getSixSmallIndustryCategoryName();
        result = result * PRIME + ($sixSmallIndustryCategoryName == null ? 43 : $sixSmallIndustryCategoryName.hashCode());
        return result;
    }

    /**
     * Each list prints in its own toString form, which for the standard list classes looks like
     * [a, b]; a null list prints as null.
     */
    public String toString() {
        return "SewageUserSourceControlDTO(name=" + this.getName() + ", sewageDirectionFactoryName=" + this.getSewageDirectionFactoryName() + ", pollutionEmissionCharacteristics=" + this.getPollutionEmissionCharacteristics() + ", sixSmallIndustryCategory=" + this.getSixSmallIndustryCategory() + ", sixSmallIndustryCategoryName=" + this.getSixSmallIndustryCategoryName() + ")";
    }
}
