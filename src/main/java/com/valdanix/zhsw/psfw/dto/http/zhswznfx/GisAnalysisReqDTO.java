/*
 * Holds the parameters of a GIS analysis request against a pipe network: the network type, the
 * selected pipe or point identifiers, the tenant, user and division scope, a geometry, and sets of
 * monitoring, facility and type codes. Lombok's @Data supplies the accessors. equals and hashCode
 * are written out by hand and walk the same 25 fields in the same order, so both must change
 * together whenever a field is added or removed. Equality is value-based over every field, and
 * canEqual keeps it symmetric across subclasses.
 */
package com.valdanix.zhsw.psfw.dto.http.zhswznfx;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import lombok.Data;

@Data
@Schema(description = "分析")
public class GisAnalysisReqDTO implements Serializable {

    /*
     * 1 污水 2 供水
     * */
    @Schema(description = "1 污水 2 供水")
    @NotNull(message = "管网类型不为空 1 污水 2 供水")
    @Min(1)
    @Max(2)
    Integer lineType;

    /**
     * selectType and lineSelectType have no range constraints, unlike lineType, so any Integer,
     * including null, passes bean validation and is stored as given.
     */
    @Schema(description = "选择类型 1 管点 2 管线")
    private Integer selectType;

    @Schema(description = "选择类型 1 雨水 2 污水")
    private Integer lineSelectType;

    @Schema(description = "编码")
    private String code;
    @Schema(description = "管道 id")
    private String lineId;
    @Schema(description = "管道 code")
    private String lineCode;
    @Schema(description = "管点 id")
    private String pointId;
    @Schema(description = "管点 code")
    private String pointCode;
    @Schema(description = "管点起点 code")
    private String pointStartCode;
    @Schema(description = "管点终点 code")
    private String pointEndCode;

    /**
     * tenantId, userId and divisionId take part in equals and hashCode like every other field, so
     * two requests that differ only in tenant or user are unequal and usually hash differently.
     */
    private String tenantId;

    private String userId;

    private String divisionId;

    /**
     * A List compares element by element in order, so [1, 2] and [2, 1] make two requests unequal,
     * and duplicates count.
     */
    private List<Integer> type;

    /**
     * Equality here is order-sensitive in the same way as type, so the same point codes in a
     * different order make two requests unequal.
     */
    @Schema(description = "管点列表")
    private List<String> pointCodes;

    /**
     * Whatever equality and hash GeometryInfoDTO defines decides whether two requests match on
     * this field.
     */
    @Schema(description = "空间信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * Set fields compare by membership, so insertion order never affects equals. A Set's hashCode
     * is the sum of its element hashes, so order does not affect hashCode either.
     */
    @Schema(description = "监测项目编码")
    private Set<String> monitorItemCodes;

    @Schema(description = "管网类型")
    private Integer networkType;

    @Schema(description = "查询层级")
    private Integer level;

    /**
     * As a Boolean wrapper, this field has three states. null equals only null in equals and
     * contributes 43 to hashCode, while true and false contribute 1231 and 1237.
     */
    @Schema(description = "是否查询压力模拟点，模拟点则查询下级管点即可，非模拟点查询下级压力点")
    private Boolean ifSimulation;

    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    @Schema(description = "设施类型编码集合")
    private Set<String> facilityTypeCodes;

    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "监测类型集合")
    private Set<String> monitorTypeCodes;

    /**
     * Compares all 25 fields with null-safe equals and returns false at the first mismatch.
     * Reordering the checks changes only how early a mismatch is found, never the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof GisAnalysisReqDTO)) return false;
        final GisAnalysisReqDTO other = (GisAnalysisReqDTO) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then makes equality fail in both directions, which keeps equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$lineType = this.getLineType();
        final Object other$lineType = other.getLineType();
        // The ternary treats two nulls as equal and a null against a non-null as unequal.
        // Otherwise it delegates to the value's own equals, so Integer 1 equals another Integer 1
        // even when they are distinct objects.
        if (this$lineType == null ? other$lineType != null : !this$lineType.equals(other$lineType)) return false;
        final Object this$selectType = this.getSelectType();
        final Object other$selectType = other.getSelectType();
        if (this$selectType == null ? other$selectType != null : !this$selectType.equals(other$selectType))
            return false;
        final Object this$lineSelectType = this.getLineSelectType();
        final Object other$lineSelectType = other.getLineSelectType();
        if (this$lineSelectType == null ? other$lineSelectType != null : !this$lineSelectType.equals(other$lineSelectType))
            return false;
        final Object this$networkType = this.getNetworkType();
        final Object other$networkType = other.getNetworkType();
        if (this$networkType == null ? other$networkType != null : !this$networkType.equals(other$networkType))
            return false;
        final Object this$level = this.getLevel();
        final Object other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) return false;
        final Object this$ifSimulation = this.getIfSimulation();
        final Object other$ifSimulation = other.getIfSimulation();
        if (this$ifSimulation == null ? other$ifSimulation != null : !this$ifSimulation.equals(other$ifSimulation))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$lineId = this.getLineId();
        final Object other$lineId = other.getLineId();
        if (this$lineId == null ? other$lineId != null : !this$lineId.equals(other$lineId)) return false;
        final Object this$lineCode = this.getLineCode();
        final Object other$lineCode = other.getLineCode();
        if (this$lineCode == null ? other$lineCode != null : !this$lineCode.equals(other$lineCode)) return false;
        final Object this$pointId = this.getPointId();
        final Object other$pointId = other.getPointId();
        if (this$pointId == null ? other$pointId != null : !this$pointId.equals(other$pointId)) return false;
        final Object this$pointCode = this.getPointCode();
        final Object other$pointCode = other.getPointCode();
        if (this$pointCode == null ? other$pointCode != null : !this$pointCode.equals(other$pointCode)) return false;
        final Object this$pointStartCode = this.getPointStartCode();
        final Object other$pointStartCode = other.getPointStartCode();
        if (this$pointStartCode == null ? other$pointStartCode != null : !this$pointStartCode.equals(other$pointStartCode))
            return false;
        final Object this$pointEndCode = this.getPointEndCode();
        final Object other$pointEndCode = other.getPointEndCode();
        if (this$pointEndCode == null ? other$pointEndCode != null : !this$pointEndCode.equals(other$pointEndCode))
            return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$divisionId = this.getDivisionId();
        final Object other$divisionId = other.getDivisionId();
        if (this$divisionId == null ? other$divisionId != null : !this$divisionId.equals(other$divisionId))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        // With pointCodes ["a","b"] on one side and ["b","a"] on the other, List.equals fails on
        // the first element, and the method returns false here.
        final Object this$pointCodes = this.getPointCodes();
        final Object other$pointCodes = other.getPointCodes();
        if (this$pointCodes == null ? other$pointCodes != null : !this$pointCodes.equals(other$pointCodes))
            return false;
        final Object this$geometryInfo = this.getGeometryInfo();
        final Object other$geometryInfo = other.getGeometryInfo();
        if (this$geometryInfo == null ? other$geometryInfo != null : !this$geometryInfo.equals(other$geometryInfo))
            return false;
        final Object this$monitorItemCodes = this.getMonitorItemCodes();
        final Object other$monitorItemCodes = other.getMonitorItemCodes();
        if (this$monitorItemCodes == null ? other$monitorItemCodes != null : !this$monitorItemCodes.equals(other$monitorItemCodes))
            return false;
        final Object this$facilityTypeCode = this.getFacilityTypeCode();
        final Object other$facilityTypeCode = other.getFacilityTypeCode();
        if (this$facilityTypeCode == null ? other$facilityTypeCode != null : !this$facilityTypeCode.equals(other$facilityTypeCode))
            return false;
        final Object this$facilityTypeCodes = this.getFacilityTypeCodes();
        final Object other$facilityTypeCodes = other.getFacilityTypeCodes();
        if (this$facilityTypeCodes == null ? other$facilityTypeCodes != null : !this$facilityTypeCodes.equals(other$facilityTypeCodes))
            return false;
        final Object this$facilityIds = this.getFacilityIds();
        final Object other$facilityIds = other.getFacilityIds();
        if (this$facilityIds == null ? other$facilityIds != null : !this$facilityIds.equals(other$facilityIds))
            return false;
        final Object this$facilityId = this.getFacilityId();
        final Object other$facilityId = other.getFacilityId();
        if (this$facilityId == null ? other$facilityId != null : !this$facilityId.equals(other$facilityId))
            return false;
        final Object this$monitorTypeCodes = this.getMonitorTypeCodes();
        final Object other$monitorTypeCodes = other.getMonitorTypeCodes();
        if (this$monitorTypeCodes == null ? other$monitorTypeCodes != null : !this$monitorTypeCodes.equals(other$monitorTypeCodes))
            return false;
        // Reached only when every one of the 25 fields matched under the null-safe rule above.
        return true;
    }

    /**
     * Lets a subclass opt out of being equal to a plain GisAnalysisReqDTO. It must stay consistent
     * with the instanceof test in equals.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof GisAnalysisReqDTO;
    }

    /**
     * Folds the 25 fields into one int in the same order equals checks them, so equal objects
     * always produce the same hash. The result depends on the current field values, and the
     * setters can change them. An instance mutated after being placed in a HashSet or used as a
     * HashMap key will not be found under its new hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
        // field is null.
        final int PRIME = 59;
        int result = 1;
        final Object $lineType = this.getLineType();
        // Worked example: with lineType = 1, Integer.hashCode(1) is 1, so the result becomes 1 *
        // 59 + 1 = 60. With lineType null, it becomes 1 * 59 + 43 = 102. If selectType is then
        // also null, the result is 102 * 59 + 43 = 6061.
        result = result * PRIME + ($lineType == null ? 43 : $lineType.hashCode());
        final Object $selectType = this.getSelectType();
        result = result * PRIME + ($selectType == null ? 43 : $selectType.hashCode());
        final Object $lineSelectType = this.getLineSelectType();
        result = result * PRIME + ($lineSelectType == null ? 43 : $lineSelectType.hashCode());
        final Object $networkType = this.getNetworkType();
        result = result * PRIME + ($networkType == null ? 43 : $networkType.hashCode());
        final Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        final Object $ifSimulation = this.getIfSimulation();
        result = result * PRIME + ($ifSimulation == null ? 43 : $ifSimulation.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $lineId = this.getLineId();
        result = result * PRIME + ($lineId == null ? 43 : $lineId.hashCode());
        final Object $lineCode = this.getLineCode();
        result = result * PRIME + ($lineCode == null ? 43 : $lineCode.hashCode());
        final Object $pointId = this.getPointId();
        result = result * PRIME + ($pointId == null ? 43 : $pointId.hashCode());
        final Object $pointCode = this.getPointCode();
        result = result * PRIME + ($pointCode == null ? 43 : $pointCode.hashCode());
        final Object $pointStartCode = this.getPointStartCode();
        result = result * PRIME + ($pointStartCode == null ? 43 : $pointStartCode.hashCode());
        final Object $pointEndCode = this.getPointEndCode();
        result = result * PRIME + ($pointEndCode == null ? 43 : $pointEndCode.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $divisionId = this.getDivisionId();
        result = result * PRIME + ($divisionId == null ? 43 : $divisionId.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $pointCodes = this.getPointCodes();
        result = result * PRIME + ($pointCodes == null ? 43 : $pointCodes.hashCode());
        final Object $geometryInfo = this.getGeometryInfo();
        result = result * PRIME + ($geometryInfo == null ? 43 : $geometryInfo.hashCode());
        final Object $monitorItemCodes = this.getMonitorItemCodes();
        result = result * PRIME + ($monitorItemCodes == null ? 43 : $monitorItemCodes.hashCode());
        final Object $facilityTypeCode = this.getFacilityTypeCode();
        result = result * PRIME + ($facilityTypeCode == null ? 43 : $facilityTypeCode.hashCode());
        final Object $facilityTypeCodes = this.getFacilityTypeCodes();
        result = result * PRIME + ($facilityTypeCodes == null ? 43 : $facilityTypeCodes.hashCode());
        final Object $facilityIds = this.getFacilityIds();
        result = result * PRIME + ($facilityIds == null ? 43 : $facilityIds.hashCode());
        final Object $facilityId = this.getFacilityId();
        result = result * PRIME + ($facilityId == null ? 43 : $facilityId.hashCode());
        final Object $monitorTypeCodes = this.getMonitorTypeCodes();
        result = result * PRIME + ($monitorTypeCodes == null ? 43 : $monitorTypeCodes.hashCode());
        // Over 25 multiplications the int overflows and wraps silently. That is expected here:
        // only equal inputs need equal outputs, and any int, including a negative one, is a valid
        // hash.
        return result;
    }

}
