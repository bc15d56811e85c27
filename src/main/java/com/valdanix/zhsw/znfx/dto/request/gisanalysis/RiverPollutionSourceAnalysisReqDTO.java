/*
 * Carries the input of an analysis request: a facility type code, a facility id, a user id kept
 * out of the published API schema, and an optional set of monitor item codes. It implements
 * Serializable, and its fields are only Strings and a Set. equals, hashCode and toString read all
 * four fields through the getters, so they agree with one another.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Set;

@Schema(description = "分析")
public class RiverPollutionSourceAnalysisReqDTO implements Serializable {
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;
    @Schema(description = "设施id")
    private String facilityId;
    /**
     * hidden = true only leaves this out of the generated OpenAPI document; it is still an
     * ordinary field with a public setter and takes part in equals and hashCode, so two requests
     * for the same facility from different users are unequal.
     */
    @Schema(hidden = true, description = "用户id")
    private String userId;
    @Schema(description = "监测项目编码，表示只分析当前的监测项目集合中相关的指标，如果此值为空，则分析所有水质设备相关的指标")
    private Set<String> monitorItemCodes;

    public String getFacilityTypeCode() {
        return facilityTypeCode;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the stored Set itself, so changes made by the caller alter this request and its
     * hash.
     */
    public Set<String> getMonitorItemCodes() {
        return monitorItemCodes;
    }

    public void setFacilityTypeCode(String facilityTypeCode) {
        this.facilityTypeCode = facilityTypeCode;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMonitorItemCodes(Set<String> monitorItemCodes) {
        this.monitorItemCodes = monitorItemCodes;
    }

    /**
     * Same scheme as the other request types: reference check, type check, the canEqual handshake,
     * then each field with both null counting as a match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RiverPollutionSourceAnalysisReqDTO)) return false;
        final RiverPollutionSourceAnalysisReqDTO other = (RiverPollutionSourceAnalysisReqDTO) o;
        // Lets a subclass that overrides canEqual refuse equality from either side, which keeps
        // equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$facilityTypeCode = this.getFacilityTypeCode();
        final Object other$facilityTypeCode = other.getFacilityTypeCode();
        if (this$facilityTypeCode == null ? other$facilityTypeCode != null : !this$facilityTypeCode.equals(other$facilityTypeCode))
            return false;
        final Object this$facilityId = this.getFacilityId();
        final Object other$facilityId = other.getFacilityId();
        if (this$facilityId == null ? other$facilityId != null : !this$facilityId.equals(other$facilityId))
            return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$monitorItemCodes = this.getMonitorItemCodes();
        final Object other$monitorItemCodes = other.getMonitorItemCodes();
        // Set.equals compares contents, so codes supplied in a different order still match.
        if (this$monitorItemCodes == null ? other$monitorItemCodes != null : !this$monitorItemCodes.equals(other$monitorItemCodes))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RiverPollutionSourceAnalysisReqDTO;
    }

    /**
     * Folds the four fields by multiplying by 59 and adding each field's hash, or 43 for null;
     * with all fields null the steps run 102, 6061, 357642, 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $facilityTypeCode = this.getFacilityTypeCode();
        result = result * PRIME + ($facilityTypeCode == null ? 43 : $facilityTypeCode.hashCode());
        final Object $facilityId = this.getFacilityId();
        result = result * PRIME + ($facilityId == null ? 43 : $facilityId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $monitorItemCodes = this.getMonitorItemCodes();
        result = result * PRIME + ($monitorItemCodes == null ? 43 : $monitorItemCodes.hashCode());
        return result;
    }

    /**
     * Includes userId even though it is hidden from the schema, so logging this object writes the
     * user id.
     */
    @Override
    public String toString() {
        return "RiverPollutionSourceAnalysisReqDTO(facilityTypeCode=" + this.getFacilityTypeCode() + ", facilityId=" + this.getFacilityId() + ", userId=" + this.getUserId() + ", monitorItemCodes=" + this.getMonitorItemCodes() + ")";
    }
}
