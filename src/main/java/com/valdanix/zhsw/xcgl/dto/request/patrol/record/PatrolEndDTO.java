/*
 * Carries the request data for ending a patrol: a tenant id and the end longitude and latitude,
 * added to the GPS fields inherited from GpsDataDTO. The accessors are written out by hand, and
 * equals, hashCode and canEqual work together. The superclass result is taken first, and then the
 * three fields declared here are folded in or compared.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.record;

import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "结束巡查dto")
public class PatrolEndDTO extends GpsDataDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "结束经度")
    private Double endLon;

    @Schema(description = "结束纬度")
    private Double endLat;

    public String getTenantId() {
        return tenantId;
    }

    public Double getEndLon() {
        return endLon;
    }

    public Double getEndLat() {
        return endLat;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setEndLon(Double endLon) {
        this.endLon = endLon;
    }

    public void setEndLat(Double endLat) {
        this.endLat = endLat;
    }

    /**
     * Prints only the three fields declared here, so nothing inherited from GpsDataDTO appears in
     * the string.
     */
    @Override
    public String toString() {
        return "PatrolEndDTO(tenantId=" + this.getTenantId() + ", endLon=" + this.getEndLon() + ", endLat=" + this.getEndLat() + ")";
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof PatrolEndDTO;
    }

    /**
     * Starts from GpsDataDTO's hash and folds in each own field as result*59 + field hash, using
     * 43 for a null. For example, with a super hash of 1 and all three fields null, the steps give
     * 102, then 6061, then 357642. Int overflow simply wraps, which does no harm for a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $endLon = this.getEndLon();
        result = result * PRIME + ($endLon == null ? 43 : $endLon.hashCode());
        final Object $endLat = this.getEndLat();
        result = result * PRIME + ($endLat == null ? 43 : $endLat.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        return result;
    }

    /**
     * Uses the same three own fields and the superclass result as hashCode, so the two must change
     * together. The other.canEqual(this) check keeps equality symmetric if a subclass overrides
     * canEqual. The Double fields compare through Double.equals, so NaN equals NaN while 0.0 and
     * -0.0 are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PatrolEndDTO)) return false;
        final PatrolEndDTO other = (PatrolEndDTO) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$endLon = this.getEndLon();
        final Object other$endLon = other.getEndLon();
        if (this$endLon == null ? other$endLon != null : !this$endLon.equals(other$endLon)) return false;
        final Object this$endLat = this.getEndLat();
        final Object other$endLat = other.getEndLat();
        if (this$endLat == null ? other$endLat != null : !this$endLat.equals(other$endLat)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        return true;
    }
}
