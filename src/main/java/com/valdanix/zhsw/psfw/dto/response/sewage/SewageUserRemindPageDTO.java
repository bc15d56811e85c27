/*
 * Describes one row of a paged drainage-user reminder listing: identifiers, the user's name,
 * industry category code and name, licence expiry, handling status, and the manager's and
 * principal's names and phone numbers. It is a mutable bean with no logic beyond value equality,
 * hashing and a text form, and all three are driven by the same twelve fields. Nothing here links
 * the category code to its name or parses the expiry date, so whoever fills the object must keep
 * related fields in step.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 排水户提醒事项{排水户信息}DTO
 */
public class SewageUserRemindPageDTO {

    /**
     * Two separate identifiers are kept, and equality treats them independently, so two rows with
     * the same businessId but a different id are not equal.
     */
    @Schema(description = "ID")
    private String id;

    @Schema(description = "业务ID")
    private String businessId;

    @Schema(description = "排水户名称")
    private String name;

    /**
     * The code and its display name below are stored side by side; setting one does not update the
     * other, so a caller that changes the code must also set the name.
     */
    @Schema(description = "排水户行业类型")
    private Integer sixSmallIndustryCategory;

    @Schema(description = "排水户行业类型名称")
    private String sixSmallIndustryCategoryName;

    /**
     * Kept as a String, so whatever format the caller supplies is stored and compared character by
     * character, with no parsing or date ordering.
     */
    @Schema(description = "许可证到期时间")
    private String licenseExpireDate;

    /**
     * The schema lists 0 for unprocessed and 1 for processed, but the field is a nullable Integer
     * and any other value is stored unchanged.
     */
    @Schema(description = "处理状态 0:未处理 1：已处理")
    private Integer status;

    /**
     * managerId, managerName and managerPhone are set independently; nothing here looks up a name
     * or phone from the ID.
     */
    @Schema(description = "管理人")
    private String managerId;

    @Schema(description = "管理人名称")
    private String managerName;

    @Schema(description = "管理人联系方式")
    private String managerPhone;

    @Schema(description = "负责人名称")
    private String principalName;

    @Schema(description = "负责人联系方式")
    private String principalPhone;

    public String getId() {
        return id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getName() {
        return name;
    }

    public Integer getSixSmallIndustryCategory() {
        return sixSmallIndustryCategory;
    }

    public String getSixSmallIndustryCategoryName() {
        return sixSmallIndustryCategoryName;
    }

    public String getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSixSmallIndustryCategory(Integer sixSmallIndustryCategory) {
        this.sixSmallIndustryCategory = sixSmallIndustryCategory;
    }

    public void setSixSmallIndustryCategoryName(String sixSmallIndustryCategoryName) {
        this.sixSmallIndustryCategoryName = sixSmallIndustryCategoryName;
    }

    public void setLicenseExpireDate(String licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }

    /**
     * Compares the two Integer fields first and then the ten String fields, returning false at the
     * first mismatch, and a null field equals only a null field. All twelve fields take part, so
     * two rows for the same drainage user that differ only in status are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SewageUserRemindPageDTO)) return false;
        final SewageUserRemindPageDTO other = (SewageUserRemindPageDTO) o;
        // Checking canEqual on the other object keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$sixSmallIndustryCategory = this.getSixSmallIndustryCategory();
        final Object other$sixSmallIndustryCategory = other.getSixSmallIndustryCategory();
        if (this$sixSmallIndustryCategory == null ? other$sixSmallIndustryCategory != null : !this$sixSmallIndustryCategory.equals(other$sixSmallIndustryCategory))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$businessId = this.getBusinessId();
        final Object other$businessId = other.getBusinessId();
        if (this$businessId == null ? other$businessId != null : !this$businessId.equals(other$businessId))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$sixSmallIndustryCategoryName = this.getSixSmallIndustryCategoryName();
        final Object other$sixSmallIndustryCategoryName = other.getSixSmallIndustryCategoryName();
        if (this$sixSmallIndustryCategoryName == null ? other$sixSmallIndustryCategoryName != null : !this$sixSmallIndustryCategoryName.equals(other$sixSmallIndustryCategoryName))
            return false;
        final Object this$licenseExpireDate = this.getLicenseExpireDate();
        final Object other$licenseExpireDate = other.getLicenseExpireDate();
        if (this$licenseExpireDate == null ? other$licenseExpireDate != null : !this$licenseExpireDate.equals(other$licenseExpireDate))
            return false;
        final Object this$managerId = this.getManagerId();
        final Object other$managerId = other.getManagerId();
        if (this$managerId == null ? other$managerId != null : !this$managerId.equals(other$managerId)) return false;
        final Object this$managerName = this.getManagerName();
        final Object other$managerName = other.getManagerName();
        if (this$managerName == null ? other$managerName != null : !this$managerName.equals(other$managerName))
            return false;
        final Object this$managerPhone = this.getManagerPhone();
        final Object other$managerPhone = other.getManagerPhone();
        if (this$managerPhone == null ? other$managerPhone != null : !this$managerPhone.equals(other$managerPhone))
            return false;
        final Object this$principalName = this.getPrincipalName();
        final Object other$principalName = other.getPrincipalName();
        if (this$principalName == null ? other$principalName != null : !this$principalName.equals(other$principalName))
            return false;
        final Object this$principalPhone = this.getPrincipalPhone();
        final Object other$principalPhone = other.getPrincipalPhone();
        if (this$principalPhone == null ? other$principalPhone != null : !this$principalPhone.equals(other$principalPhone))
            return false;
        return true;
    }

    /**
     * Accepts any instance of this class or a subclass; a subclass that adds fields can override
     * it so that its instances never equal plain ones.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SewageUserRemindPageDTO;
    }

    /**
     * Uses the same field order as equals, so equal objects always produce equal hashes. Starting
     * from 1, each step multiplies by 59 and adds the field's hash, or 43 for null; for example,
     * with a null category and status 1 the chain gives 102 and then 102*59+1 = 6019. The ten
     * String fields continue the chain, and int overflow wraps without error.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sixSmallIndustryCategory = this.getSixSmallIndustryCategory();
        result = result * PRIME + ($sixSmallIndustryCategory == null ? 43 : $sixSmallIndustryCategory.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $businessId = this.getBusinessId();
        result = result * PRIME + ($businessId == null ? 43 : $businessId.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $sixSmallIndustryCategoryName = this.getSixSmallIndustryCategoryName();
        result = result * PRIME + ($sixSmallIndustryCategoryName == null ? 43 : $sixSmallIndustryCategoryName.hashCode());
        final Object $licenseExpireDate = this.getLicenseExpireDate();
        result = result * PRIME + ($licenseExpireDate == null ? 43 : $licenseExpireDate.hashCode());
        final Object $managerId = this.getManagerId();
        result = result * PRIME + ($managerId == null ? 43 : $managerId.hashCode());
        final Object $managerName = this.getManagerName();
        result = result * PRIME + ($managerName == null ? 43 : $managerName.hashCode());
        final Object $managerPhone = this.getManagerPhone();
        result = result * PRIME + ($managerPhone == null ? 43 : $managerPhone.hashCode());
        final Object $principalName = this.getPrincipalName();
        result = result * PRIME + ($principalName == null ? 43 : $principalName.hashCode());
        final Object $principalPhone = this.getPrincipalPhone();
        result = result * PRIME + ($principalPhone == null ? 43 : $principalPhone.hashCode());
        return result;
    }

    /**
     * Lists all twelve fields in declaration order rather than the order used by equals; null
     * fields print as the word null, and names and phone numbers appear in full in the output.
     */
    public String toString() {
        return "SewageUserRemindPageDTO(id=" + this.getId() + ", businessId=" + this.getBusinessId() + ", name=" + this.getName() + ", sixSmallIndustryCategory=" + this.getSixSmallIndustryCategory() + ", sixSmallIndustryCategoryName=" + this.getSixSmallIndustryCategoryName() + ", licenseExpireDate=" + this.getLicenseExpireDate() + ", status=" + this.getStatus() + ", managerId=" + this.getManagerId() + ", managerName=" + this.getManagerName() + ", managerPhone=" + this.getManagerPhone() + ", principalName=" + this.getPrincipalName() + ", principalPhone=" + this.getPrincipalPhone() + ")";
    }
}
