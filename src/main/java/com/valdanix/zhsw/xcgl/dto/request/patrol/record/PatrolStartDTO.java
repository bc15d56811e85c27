/*
 * Carries the request data for starting a patrol: tenant, logged-in user, staff, job object and
 * district ids, plus the start longitude and latitude. These sit on top of the GPS fields of
 * GpsDataDTO. The jobObjectId accessors override ones declared in a superclass, so inherited code
 * that calls them on this object reads and writes this class's own field. equals and hashCode fold
 * in the superclass result and then all seven own fields, while canEqual keeps the comparison
 * symmetric across subclasses.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.record;

import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "开始巡查dto")
public class PatrolStartDTO extends GpsDataDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "登录用户id")
    private String loginUserId;

    @Schema(description = "人员ID")
    private String staffId;

    /**
     * Reached only through the overriding accessors below, including when they are called through
     * a GpsDataDTO-typed reference.
     */
    @Schema(description = "父对象id")
    private String jobObjectId;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "开始经度")
    private Double startLon;

    @Schema(description = "开始纬度")
    private Double startLat;

    public String getTenantId() {
        return tenantId;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getStaffId() {
        return staffId;
    }

    /**
     * Overrides an inherited getter, so dynamic dispatch returns this class's jobObjectId to every
     * caller holding a PatrolStartDTO.
     */
    @Override
    public String getJobObjectId() {
        return jobObjectId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public Double getStartLon() {
        return startLon;
    }

    public Double getStartLat() {
        return startLat;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    /**
     * Overrides the inherited setter, so a value set through a superclass reference lands in this
     * class's field.
     */
    @Override
    public void setJobObjectId(String jobObjectId) {
        this.jobObjectId = jobObjectId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setStartLon(Double startLon) {
        this.startLon = startLon;
    }

    public void setStartLat(Double startLat) {
        this.startLat = startLat;
    }

    /**
     * Prints only the seven fields declared here; nothing inherited from GpsDataDTO appears.
     */
    @Override
    public String toString() {
        return "PatrolStartDTO(tenantId=" + this.getTenantId() + ", loginUserId=" + this.getLoginUserId() + ", staffId=" + this.getStaffId() + ", jobObjectId=" + this.getJobObjectId() + ", districtId=" + this.getDistrictId() + ", startLon=" + this.getStartLon() + ", startLat=" + this.getStartLat() + ")";
    }

    /**
     * Accepts any PatrolStartDTO, including subclasses that do not override this method.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof PatrolStartDTO;
    }

    /**
     * Hashes the superclass first, then folds in each own field as result*59 + hash, with 43 for a
     * null. The order is startLon, startLat, tenantId, loginUserId, staffId, jobObjectId,
     * districtId, and changing it changes the hash values but not equality. A new field must go
     * into both this method and equals to keep them consistent.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $startLon = this.getStartLon();
        result = result * PRIME + ($startLon == null ? 43 : $startLon.hashCode());
        final Object $startLat = this.getStartLat();
        result = result * PRIME + ($startLat == null ? 43 : $startLat.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $loginUserId = this.getLoginUserId();
        result = result * PRIME + ($loginUserId == null ? 43 : $loginUserId.hashCode());
        final Object $staffId = this.getStaffId();
        result = result * PRIME + ($staffId == null ? 43 : $staffId.hashCode());
        final Object $jobObjectId = this.getJobObjectId();
        result = result * PRIME + ($jobObjectId == null ? 43 : $jobObjectId.hashCode());
        final Object $districtId = this.getDistrictId();
        result = result * PRIME + ($districtId == null ? 43 : $districtId.hashCode());
        return result;
    }

    /**
     * After the superclass check, compares the own fields in the same order as hashCode. Each pair
     * matches when both are null or equals() holds, and the Double fields use Double.equals, so
     * NaN matches NaN.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PatrolStartDTO)) return false;
        final PatrolStartDTO other = (PatrolStartDTO) o;
        // Asks the other object whether it accepts this one, so a subclass that narrows canEqual
        // cannot be equal to a plain PatrolStartDTO in one direction only.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$startLon = this.getStartLon();
        final Object other$startLon = other.getStartLon();
        if (this$startLon == null ? other$startLon != null : !this$startLon.equals(other$startLon)) return false;
        final Object this$startLat = this.getStartLat();
        final Object other$startLat = other.getStartLat();
        if (this$startLat == null ? other$startLat != null : !this$startLat.equals(other$startLat)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$loginUserId = this.getLoginUserId();
        final Object other$loginUserId = other.getLoginUserId();
        if (this$loginUserId == null ? other$loginUserId != null : !this$loginUserId.equals(other$loginUserId))
            return false;
        final Object this$staffId = this.getStaffId();
        final Object other$staffId = other.getStaffId();
        if (this$staffId == null ? other$staffId != null : !this$staffId.equals(other$staffId)) return false;
        final Object this$jobObjectId = this.getJobObjectId();
        final Object other$jobObjectId = other.getJobObjectId();
        if (this$jobObjectId == null ? other$jobObjectId != null : !this$jobObjectId.equals(other$jobObjectId))
            return false;
        final Object this$districtId = this.getDistrictId();
        final Object other$districtId = other.getDistrictId();
        if (this$districtId == null ? other$districtId != null : !this$districtId.equals(other$districtId))
            return false;
        return true;
    }
}
