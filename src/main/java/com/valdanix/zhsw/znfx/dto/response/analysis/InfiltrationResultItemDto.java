/*
 * Carries one item of an inflow and infiltration analysis result as a mutable bean. It holds
 * identifiers for the facility, pipeline and road, a type code, a device id with its matching
 * device object, a start and end date, the pipe diameter, and rainy-day and sunny-day averages of
 * water level and flow, each pair with a ratio. Every value is stored as set and returned as is,
 * and nothing here computes the ratios from the averages. getLineNo, getDeviceId and setDevice
 * override interface methods, so code typed by those interfaces can read the line and device ids
 * and attach a device. equals, hashCode and toString cover all seventeen fields.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.znfx.dto.common.IDeviceBeFilled;
import com.valdanix.zhsw.znfx.dto.common.ILineNo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Description 入流入渗分析结果-单项
 */
public class InfiltrationResultItemDto implements IDeviceBeFilled, ILineNo {
    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    /**
     * An Integer code with no range check here; null is allowed and counts as its own value in
     * equals and hashCode.
     */
    @Schema(description = "入流入渗类型")
    private Integer infiltrationType;


    /**
     * Kept apart from facilityId; no code here links the two or fills one from the other.
     */
    @Schema(description = "设备设施ID")
    private String deviceFacilityId;

    /**
     * Returned through the overriding getDeviceId, so this is the id that interface-typed code
     * sees; changing it does not clear or refresh device.
     */
    @Schema(description = "设备ID")
    private String deviceId;

    /**
     * Set only through the overriding setDevice and never checked against deviceId. Because equals
     * and hashCode include it, their results depend on DeviceEntityVO's own equals and hashCode.
     */
    @Schema(description = "设备")
    private DeviceEntityVO device;

    /**
     * Date is mutable and the getter hands back the stored instance, so changing a returned date
     * changes this item and its hash code.
     */
    @Schema(description = "开始时间")
    private Date startDate;

    /**
     * No check keeps endDate at or after startDate; either may be null.
     */
    @Schema(description = "结束时间")
    private Date endDate;

    /**
     * Compared with Double.equals, so 0.0 and -0.0 make items unequal while two NaN values count
     * as equal.
     */
    @Schema(description = "管径")
    private Double diameter;

    /**=========水位=========**/
    @Schema(description = "雨天平均液位")
    private BigDecimal rainyAvgWaterLevel;

    /**
     * BigDecimal.equals counts scale as well as value, so 2.0 in one item and 2.00 in another, in
     * any of the six BigDecimal fields, make the items unequal and usually give different hash
     * codes.
     */
    @Schema(description = "晴天平均液位")
    private BigDecimal sunnyAvgWaterLevel;

    /**
     * Set by callers; nothing here derives it from the two level averages or checks it against
     * them.
     */
    @Schema(description = "液位比值")
    private BigDecimal waterLevelRatio;



    /**=========流量=========**/
    @Schema(description = "雨天平均流量")
    private BigDecimal rainyAvgFlow;

    @Schema(description = "晴天平均流量")
    private BigDecimal sunnyAvgFlow;

    /**
     * Like waterLevelRatio, it comes from outside and is not recomputed when either flow average
     * changes.
     */
    @Schema(description = "流量比值")
    private BigDecimal flowRatio;

    public String getFacilityId() {
        return this.facilityId;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    @Override
    public String getLineNo() {
        return this.lineNo;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public Integer getInfiltrationType() {
        return this.infiltrationType;
    }

    public String getDeviceFacilityId() {
        return this.deviceFacilityId;
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    public DeviceEntityVO getDevice() {
        return this.device;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public Double getDiameter() {
        return this.diameter;
    }

    public BigDecimal getRainyAvgWaterLevel() {
        return this.rainyAvgWaterLevel;
    }

    public BigDecimal getSunnyAvgWaterLevel() {
        return this.sunnyAvgWaterLevel;
    }

    public BigDecimal getWaterLevelRatio() {
        return this.waterLevelRatio;
    }

    public BigDecimal getRainyAvgFlow() {
        return this.rainyAvgFlow;
    }

    public BigDecimal getSunnyAvgFlow() {
        return this.sunnyAvgFlow;
    }

    public BigDecimal getFlowRatio() {
        return this.flowRatio;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setInfiltrationType(Integer infiltrationType) {
        this.infiltrationType = infiltrationType;
    }

    public void setDeviceFacilityId(String deviceFacilityId) {
        this.deviceFacilityId = deviceFacilityId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Overrides an interface setter, so interface-typed code can attach a device after reading
     * getDeviceId. It replaces any earlier device and accepts null.
     */
    @Override
    public void setDevice(DeviceEntityVO device) {
        this.device = device;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setDiameter(Double diameter) {
        this.diameter = diameter;
    }

    public void setRainyAvgWaterLevel(BigDecimal rainyAvgWaterLevel) {
        this.rainyAvgWaterLevel = rainyAvgWaterLevel;
    }

    public void setSunnyAvgWaterLevel(BigDecimal sunnyAvgWaterLevel) {
        this.sunnyAvgWaterLevel = sunnyAvgWaterLevel;
    }

    public void setWaterLevelRatio(BigDecimal waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
    }

    public void setRainyAvgFlow(BigDecimal rainyAvgFlow) {
        this.rainyAvgFlow = rainyAvgFlow;
    }

    public void setSunnyAvgFlow(BigDecimal sunnyAvgFlow) {
        this.sunnyAvgFlow = sunnyAvgFlow;
    }

    public void setFlowRatio(BigDecimal flowRatio) {
        this.flowRatio = flowRatio;
    }

    /**
     * Checks identity first, then type, then calls canEqual on the other object, so a subclass
     * that overrides canEqual can refuse equality in both directions. After that it compares each
     * of the seventeen fields through its getter, null-safely: two nulls match, null against a
     * value fails, and the first mismatch returns false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InfiltrationResultItemDto)) return false;
        final InfiltrationResultItemDto other = (InfiltrationResultItemDto) o;
        if (!other.canEqual(this)) return false;
        // infiltrationType and diameter are compared first and the rest follow in declaration
        // order; the order only changes which check stops first, not the result.
        final Object this$infiltrationType = this.getInfiltrationType();
        final Object other$infiltrationType = other.getInfiltrationType();
        if (this$infiltrationType == null ? other$infiltrationType != null : !this$infiltrationType.equals(other$infiltrationType))
            return false;
        final Object this$diameter = this.getDiameter();
        final Object other$diameter = other.getDiameter();
        if (this$diameter == null ? other$diameter != null : !this$diameter.equals(other$diameter)) return false;
        final Object this$facilityId = this.getFacilityId();
        final Object other$facilityId = other.getFacilityId();
        if (this$facilityId == null ? other$facilityId != null : !this$facilityId.equals(other$facilityId))
            return false;
        final Object this$facilityName = this.getFacilityName();
        final Object other$facilityName = other.getFacilityName();
        if (this$facilityName == null ? other$facilityName != null : !this$facilityName.equals(other$facilityName))
            return false;
        final Object this$lineNo = this.getLineNo();
        final Object other$lineNo = other.getLineNo();
        if (this$lineNo == null ? other$lineNo != null : !this$lineNo.equals(other$lineNo)) return false;
        final Object this$roadName = this.getRoadName();
        final Object other$roadName = other.getRoadName();
        if (this$roadName == null ? other$roadName != null : !this$roadName.equals(other$roadName)) return false;
        final Object this$deviceFacilityId = this.getDeviceFacilityId();
        final Object other$deviceFacilityId = other.getDeviceFacilityId();
        if (this$deviceFacilityId == null ? other$deviceFacilityId != null : !this$deviceFacilityId.equals(other$deviceFacilityId))
            return false;
        final Object this$deviceId = this.getDeviceId();
        final Object other$deviceId = other.getDeviceId();
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) return false;
        final Object this$device = this.getDevice();
        final Object other$device = other.getDevice();
        if (this$device == null ? other$device != null : !this$device.equals(other$device)) return false;
        final Object this$startDate = this.getStartDate();
        final Object other$startDate = other.getStartDate();
        if (this$startDate == null ? other$startDate != null : !this$startDate.equals(other$startDate)) return false;
        final Object this$endDate = this.getEndDate();
        final Object other$endDate = other.getEndDate();
        if (this$endDate == null ? other$endDate != null : !this$endDate.equals(other$endDate)) return false;
        final Object this$rainyAvgWaterLevel = this.getRainyAvgWaterLevel();
        final Object other$rainyAvgWaterLevel = other.getRainyAvgWaterLevel();
        if (this$rainyAvgWaterLevel == null ? other$rainyAvgWaterLevel != null : !this$rainyAvgWaterLevel.equals(other$rainyAvgWaterLevel))
            return false;
        final Object this$sunnyAvgWaterLevel = this.getSunnyAvgWaterLevel();
        final Object other$sunnyAvgWaterLevel = other.getSunnyAvgWaterLevel();
        if (this$sunnyAvgWaterLevel == null ? other$sunnyAvgWaterLevel != null : !this$sunnyAvgWaterLevel.equals(other$sunnyAvgWaterLevel))
            return false;
        final Object this$waterLevelRatio = this.getWaterLevelRatio();
        final Object other$waterLevelRatio = other.getWaterLevelRatio();
        if (this$waterLevelRatio == null ? other$waterLevelRatio != null : !this$waterLevelRatio.equals(other$waterLevelRatio))
            return false;
        final Object this$rainyAvgFlow = this.getRainyAvgFlow();
        final Object other$rainyAvgFlow = other.getRainyAvgFlow();
        if (this$rainyAvgFlow == null ? other$rainyAvgFlow != null : !this$rainyAvgFlow.equals(other$rainyAvgFlow))
            return false;
        final Object this$sunnyAvgFlow = this.getSunnyAvgFlow();
        final Object other$sunnyAvgFlow = other.getSunnyAvgFlow();
        if (this$sunnyAvgFlow == null ? other$sunnyAvgFlow != null : !this$sunnyAvgFlow.equals(other$sunnyAvgFlow))
            return false;
        final Object this$flowRatio = this.getFlowRatio();
        final Object other$flowRatio = other.getFlowRatio();
        if (this$flowRatio == null ? other$flowRatio != null : !this$flowRatio.equals(other$flowRatio)) return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass. A subclass that adds fields can override it so
     * that equals between the two types fails both ways.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InfiltrationResultItemDto;
    }

    /**
     * Folds the same seventeen fields in the same order as equals, so equal items give equal
     * hashes. Because every field is settable, changing one after the item is put in a hash-based
     * collection moves it to a different bucket.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $infiltrationType = this.getInfiltrationType();
        // result starts at 1, and each field sets it to result*59 plus the field's hash, or plus
        // 43 when the field is null. With every field null this gives 1*59+43=102, then
        // 102*59+43=6061, and so on. Int overflow wraps silently.
        result = result * PRIME + ($infiltrationType == null ? 43 : $infiltrationType.hashCode());
        final Object $diameter = this.getDiameter();
        result = result * PRIME + ($diameter == null ? 43 : $diameter.hashCode());
        final Object $facilityId = this.getFacilityId();
        result = result * PRIME + ($facilityId == null ? 43 : $facilityId.hashCode());
        final Object $facilityName = this.getFacilityName();
        result = result * PRIME + ($facilityName == null ? 43 : $facilityName.hashCode());
        final Object $lineNo = this.getLineNo();
        result = result * PRIME + ($lineNo == null ? 43 : $lineNo.hashCode());
        final Object $roadName = this.getRoadName();
        result = result * PRIME + ($roadName == null ? 43 : $roadName.hashCode());
        final Object $deviceFacilityId = this.getDeviceFacilityId();
        result = result * PRIME + ($deviceFacilityId == null ? 43 : $deviceFacilityId.hashCode());
        final Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $device = this.getDevice();
        result = result * PRIME + ($device == null ? 43 : $device.hashCode());
        final Object $startDate = this.getStartDate();
        result = result * PRIME + ($startDate == null ? 43 : $startDate.hashCode());
        final Object $endDate = this.getEndDate();
        result = result * PRIME + ($endDate == null ? 43 : $endDate.hashCode());
        final Object $rainyAvgWaterLevel = this.getRainyAvgWaterLevel();
        result = result * PRIME + ($rainyAvgWaterLevel == null ? 43 : $rainyAvgWaterLevel.hashCode());
        final Object $sunnyAvgWaterLevel = this.getSunnyAvgWaterLevel();
        result = result * PRIME + ($sunnyAvgWaterLevel == null ? 43 : $sunnyAvgWaterLevel.hashCode());
        final Object $waterLevelRatio = this.getWaterLevelRatio();
        result = result * PRIME + ($waterLevelRatio == null ? 43 : $waterLevelRatio.hashCode());
        final Object $rainyAvgFlow = this.getRainyAvgFlow();
        result = result * PRIME + ($rainyAvgFlow == null ? 43 : $rainyAvgFlow.hashCode());
        final Object $sunnyAvgFlow = this.getSunnyAvgFlow();
        result = result * PRIME + ($sunnyAvgFlow == null ? 43 : $sunnyAvgFlow.hashCode());
        final Object $flowRatio = this.getFlowRatio();
        result = result * PRIME + ($flowRatio == null ? 43 : $flowRatio.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, not the order used by equals and hashCode. device and
     * the dates print through their own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "InfiltrationResultItemDto(facilityId=" + this.getFacilityId() + ", facilityName=" + this.getFacilityName() + ", lineNo=" + this.getLineNo() + ", roadName=" + this.getRoadName() + ", infiltrationType=" + this.getInfiltrationType() + ", deviceFacilityId=" + this.getDeviceFacilityId() + ", deviceId=" + this.getDeviceId() + ", device=" + this.getDevice() + ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate() + ", diameter=" + this.getDiameter() + ", rainyAvgWaterLevel=" + this.getRainyAvgWaterLevel() + ", sunnyAvgWaterLevel=" + this.getSunnyAvgWaterLevel() + ", waterLevelRatio=" + this.getWaterLevelRatio() + ", rainyAvgFlow=" + this.getRainyAvgFlow() + ", sunnyAvgFlow=" + this.getSunnyAvgFlow() + ", flowRatio=" + this.getFlowRatio() + ")";
    }
}
