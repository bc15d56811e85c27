/*
 * Carries the pipe-specific input of a maintenance save-or-update request, extending
 * MaintainRepairSaveOrUpdateDTO. Beside the range, content, workload and four gas readings that
 * the record DTO also has, it holds staff ids, staff names, photos and a description, each as a
 * single string. Every value is stored and returned as given, with no parsing. Any list inside a
 * string therefore stays in whatever format the caller used. equals, canEqual and hashCode agree
 * on the same eleven fields in the same order, and toString reports those fields alone.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

/**
 * 养护管理实体类
 */
public class MaintainRepairPipeSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {
    /**
     * Optional text, stored without any check on length or content.
     */
    @Schema(description = "保养范围")
    private String maintainRange;

    @Schema(description = "保养内容'")
    private String maintainContent;

    @Schema(description = "完成工作量'")
    private String completeWorkload;

    /**
     * Readings are nullable exact decimals. This class sets no unit, scale or range, so a negative
     * or very large value is kept as it is.
     */
    @Schema(description = "氧气'")
    private BigDecimal oxygen;

    @Schema(description = "甲烷'")
    private BigDecimal methane;

    @Schema(description = "氯化氢'")
    private BigDecimal hydrogenChloride;

    @Schema(description = "一氧化碳'")
    private BigDecimal carbonMonoxide;

    /**
     * Ids and names are separate strings that this class never cross-checks, so nothing here keeps
     * them the same length or in matching order.
     */
    @Schema(description = "投入人员")
    private String inputStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffNames;

    /**
     * A single string; this class does not split or check any references it contains.
     */
    @Schema(description = "照片")
    private String photos;

    /**
     * Free text with no length limit applied here.
     */
    @Schema(description = "描述")
    private String description;

    public String getMaintainRange() {
        return this.maintainRange;
    }

    public String getMaintainContent() {
        return this.maintainContent;
    }

    public String getCompleteWorkload() {
        return this.completeWorkload;
    }

    /**
     * Returns the stored immutable BigDecimal, so the caller sees the exact scale that was set.
     */
    public BigDecimal getOxygen() {
        return this.oxygen;
    }

    public BigDecimal getMethane() {
        return this.methane;
    }

    public BigDecimal getHydrogenChloride() {
        return this.hydrogenChloride;
    }

    public BigDecimal getCarbonMonoxide() {
        return this.carbonMonoxide;
    }

    /**
     * Returns the raw string; any splitting into single ids happens outside this class.
     */
    public String getInputStaffIds() {
        return this.inputStaffIds;
    }

    public String getInputStaffNames() {
        return this.inputStaffNames;
    }

    public String getPhotos() {
        return this.photos;
    }

    public String getDescription() {
        return this.description;
    }

    public void setMaintainRange(final String maintainRange) {
        this.maintainRange = maintainRange;
    }

    public void setMaintainContent(final String maintainContent) {
        this.maintainContent = maintainContent;
    }

    public void setCompleteWorkload(final String completeWorkload) {
        this.completeWorkload = completeWorkload;
    }

    public void setOxygen(final BigDecimal oxygen) {
        this.oxygen = oxygen;
    }

    public void setMethane(final BigDecimal methane) {
        this.methane = methane;
    }

    public void setHydrogenChloride(final BigDecimal hydrogenChloride) {
        this.hydrogenChloride = hydrogenChloride;
    }

    public void setCarbonMonoxide(final BigDecimal carbonMonoxide) {
        this.carbonMonoxide = carbonMonoxide;
    }

    /**
     * No trimming or normalising is done, so " 1" and "1" are later unequal and hash differently.
     */
    public void setInputStaffIds(final String inputStaffIds) {
        this.inputStaffIds = inputStaffIds;
    }

    public void setInputStaffNames(final String inputStaffNames) {
        this.inputStaffNames = inputStaffNames;
    }

    public void setPhotos(final String photos) {
        this.photos = photos;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Compares the eleven fields declared here and none inherited from
     * MaintainRepairSaveOrUpdateDTO, so two requests differing only in parent fields count as
     * equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Null fails this check, so equals(null) is false without any field being read.
        if (!(o instanceof MaintainRepairPipeSaveOrUpdateDTO)) return false;
        final MaintainRepairPipeSaveOrUpdateDTO other = (MaintainRepairPipeSaveOrUpdateDTO) o;
        // Calling canEqual on the other side keeps equals symmetric if a subclass restricts
        // equality further.
        if (!other.canEqual(this)) return false;
        // Fields are compared in declaration order and the first difference returns false; a null
        // matches only a null.
        final Object this$maintainRange = this.getMaintainRange();
        final Object other$maintainRange = other.getMaintainRange();
        if (this$maintainRange == null ? other$maintainRange != null : !this$maintainRange.equals(other$maintainRange))
            return false;
        final Object this$maintainContent = this.getMaintainContent();
        final Object other$maintainContent = other.getMaintainContent();
        if (this$maintainContent == null ? other$maintainContent != null : !this$maintainContent.equals(other$maintainContent))
            return false;
        final Object this$completeWorkload = this.getCompleteWorkload();
        final Object other$completeWorkload = other.getCompleteWorkload();
        if (this$completeWorkload == null ? other$completeWorkload != null : !this$completeWorkload.equals(other$completeWorkload))
            return false;
        final Object this$oxygen = this.getOxygen();
        final Object other$oxygen = other.getOxygen();
        // BigDecimal equals is scale-sensitive: 2.0 and 2.00 differ, although compareTo would call
        // them the same.
        if (this$oxygen == null ? other$oxygen != null : !this$oxygen.equals(other$oxygen)) return false;
        final Object this$methane = this.getMethane();
        final Object other$methane = other.getMethane();
        if (this$methane == null ? other$methane != null : !this$methane.equals(other$methane)) return false;
        final Object this$hydrogenChloride = this.getHydrogenChloride();
        final Object other$hydrogenChloride = other.getHydrogenChloride();
        if (this$hydrogenChloride == null ? other$hydrogenChloride != null : !this$hydrogenChloride.equals(other$hydrogenChloride))
            return false;
        final Object this$carbonMonoxide = this.getCarbonMonoxide();
        final Object other$carbonMonoxide = other.getCarbonMonoxide();
        if (this$carbonMonoxide == null ? other$carbonMonoxide != null : !this$carbonMonoxide.equals(other$carbonMonoxide))
            return false;
        // Staff ids, names and photos are compared as whole strings, so the same entries in
        // another order or spacing are not equal.
        final Object this$inputStaffIds = this.getInputStaffIds();
        final Object other$inputStaffIds = other.getInputStaffIds();
        if (this$inputStaffIds == null ? other$inputStaffIds != null : !this$inputStaffIds.equals(other$inputStaffIds))
            return false;
        final Object this$inputStaffNames = this.getInputStaffNames();
        final Object other$inputStaffNames = other.getInputStaffNames();
        if (this$inputStaffNames == null ? other$inputStaffNames != null : !this$inputStaffNames.equals(other$inputStaffNames))
            return false;
        final Object this$photos = this.getPhotos();
        final Object other$photos = other.getPhotos();
        if (this$photos == null ? other$photos != null : !this$photos.equals(other$photos)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        // Description text is compared exactly, so a difference in case or trailing spaces makes
        // two requests unequal.
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        // Override this along with equals in any subclass that adds fields, or equality can hold
        // in one direction only.
        return other instanceof MaintainRepairPipeSaveOrUpdateDTO;
    }

    /**
     * Each field is folded in as result * 59 + fieldHash in declaration order, with 43 for null.
     * Two null fields give 1*59+43 = 102, then 102*59+43 = 6061. Any field added to equals must be
     * added here in step.
     */
    @Override
    public int hashCode() {
        // The products may overflow int and wrap, as Java defines, so hashing never throws however
        // long the strings are.
        final int PRIME = 59;
        int result = 1;
        final Object $maintainRange = this.getMaintainRange();
        result = (result * PRIME) + ($maintainRange == null ? 43 : $maintainRange.hashCode());
        final Object $maintainContent = this.getMaintainContent();
        result = (result * PRIME) + ($maintainContent == null ? 43 : $maintainContent.hashCode());
        final Object $completeWorkload = this.getCompleteWorkload();
        result = (result * PRIME) + ($completeWorkload == null ? 43 : $completeWorkload.hashCode());
        // An oxygen of 1.0 adds 311 and 1.00 adds 3102, so scale changes the hash just as it
        // changes equals.
        final Object $oxygen = this.getOxygen();
        result = (result * PRIME) + ($oxygen == null ? 43 : $oxygen.hashCode());
        final Object $methane = this.getMethane();
        result = (result * PRIME) + ($methane == null ? 43 : $methane.hashCode());
        final Object $hydrogenChloride = this.getHydrogenChloride();
        result = (result * PRIME) + ($hydrogenChloride == null ? 43 : $hydrogenChloride.hashCode());
        final Object $carbonMonoxide = this.getCarbonMonoxide();
        result = (result * PRIME) + ($carbonMonoxide == null ? 43 : $carbonMonoxide.hashCode());
        // Staff and photo strings enter the hash whole, so reordering the entries inside them
        // changes the hash as well as equality.
        final Object $inputStaffIds = this.getInputStaffIds();
        result = (result * PRIME) + ($inputStaffIds == null ? 43 : $inputStaffIds.hashCode());
        final Object $inputStaffNames = this.getInputStaffNames();
        result = (result * PRIME) + ($inputStaffNames == null ? 43 : $inputStaffNames.hashCode());
        final Object $photos = this.getPhotos();
        result = (result * PRIME) + ($photos == null ? 43 : $photos.hashCode());
        final Object $description = this.getDescription();
        result = (result * PRIME) + ($description == null ? 43 : $description.hashCode());
        return result;
    }

    /**
     * Prints only this class's fields; inherited fields do not appear, and null fields print as
     * the word null.
     */
    @Override
    public String toString() {
        // Long text fields such as description and photos appear in full, with no truncation or
        // quoting, so the output can grow large.
        return "MaintainRepairPipeSaveOrUpdateDTO(maintainRange=" + this.getMaintainRange() + ", maintainContent=" + this.getMaintainContent() + ", completeWorkload=" + this.getCompleteWorkload() + ", oxygen=" + this.getOxygen() + ", methane=" + this.getMethane() + ", hydrogenChloride=" + this.getHydrogenChloride() + ", carbonMonoxide=" + this.getCarbonMonoxide() + ", inputStaffIds=" + this.getInputStaffIds() + ", inputStaffNames=" + this.getInputStaffNames() + ", photos=" + this.getPhotos() + ", description=" + this.getDescription() + ")";
    }
}
