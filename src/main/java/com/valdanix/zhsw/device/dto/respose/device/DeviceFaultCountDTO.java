/*
 * Response model for fault statistics: one count of past faults plus three lists of time/value
 * entries, split by status, by device and by source. The setters store what they are given without
 * checks, so any field may be null. equals and hashCode walk the four fields in the same order, so
 * objects that compare equal also hash alike.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.common.CommonTimeValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(description = "设备故障统计dto")
public class DeviceFaultCountDTO {

    /**
     * Boxed Integer, so an unset count stays null rather than reading as zero.
     */
    @Schema(description = "历史故障次数")
    private Integer faultCount;

    /**
     * Each distribution list keeps the element order it was set with. List equality depends on
     * that order, so the same entries in a different order make two objects unequal.
     */
    @Schema(description = "故障状态分布")
    private List<CommonTimeValueDTO> statusDistribution;

    @Schema(description = "故障设备分布")
    private List<CommonTimeValueDTO> deviceDistribution;

    @Schema(description = "故障来源分布")
    private List<CommonTimeValueDTO> sourceDistribution;

    public Integer getFaultCount() {
        return faultCount;
    }

    public List<CommonTimeValueDTO> getStatusDistribution() {
        return statusDistribution;
    }

    public List<CommonTimeValueDTO> getDeviceDistribution() {
        return deviceDistribution;
    }

    public List<CommonTimeValueDTO> getSourceDistribution() {
        return sourceDistribution;
    }

    public void setFaultCount(final Integer faultCount) {
        this.faultCount = faultCount;
    }

    public void setStatusDistribution(final List<CommonTimeValueDTO> statusDistribution) {
        this.statusDistribution = statusDistribution;
    }

    public void setDeviceDistribution(final List<CommonTimeValueDTO> deviceDistribution) {
        this.deviceDistribution = deviceDistribution;
    }

    public void setSourceDistribution(final List<CommonTimeValueDTO> sourceDistribution) {
        this.sourceDistribution = sourceDistribution;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceFaultCountDTO)) return false;
        final DeviceFaultCountDTO other = (DeviceFaultCountDTO) o;
        // canEqual is called on the other object, not this one, so a subclass that narrows
        // canEqual cannot be equal to a plain instance in only one direction.
        if (!other.canEqual(this)) return false;
        final Object this$faultCount = this.getFaultCount();
        final Object other$faultCount = other.getFaultCount();
        // A null field equals only another null field. Otherwise the field's own equals decides,
        // so a null here never throws.
        if (this$faultCount == null ? other$faultCount != null : !this$faultCount.equals(other$faultCount))
            return false;
        final Object this$statusDistribution = this.getStatusDistribution();
        final Object other$statusDistribution = other.getStatusDistribution();
        if (this$statusDistribution == null ? other$statusDistribution != null : !this$statusDistribution.equals(other$statusDistribution))
            return false;
        final Object this$deviceDistribution = this.getDeviceDistribution();
        final Object other$deviceDistribution = other.getDeviceDistribution();
        if (this$deviceDistribution == null ? other$deviceDistribution != null : !this$deviceDistribution.equals(other$deviceDistribution))
            return false;
        final Object this$sourceDistribution = this.getSourceDistribution();
        final Object other$sourceDistribution = other.getSourceDistribution();
        if (this$sourceDistribution == null ? other$sourceDistribution != null : !this$sourceDistribution.equals(other$sourceDistribution))
            return false;
        // This point is reached only when all four fields matched.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceFaultCountDTO;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 + fieldHash, with 43 for null. With all four
        // fields null: 1*59+43 = 102, 102*59+43 = 6061, 6061*59+43 = 357642, 357642*59+43 =
        // 21100921.
        final int PRIME = 59;
        int result = 1;
        final Object $faultCount = this.getFaultCount();
        result = result * PRIME + ($faultCount == null ? 43 : $faultCount.hashCode());
        final Object $statusDistribution = this.getStatusDistribution();
        result = result * PRIME + ($statusDistribution == null ? 43 : $statusDistribution.hashCode());
        final Object $deviceDistribution = this.getDeviceDistribution();
        result = result * PRIME + ($deviceDistribution == null ? 43 : $deviceDistribution.hashCode());
        final Object $sourceDistribution = this.getSourceDistribution();
        result = result * PRIME + ($sourceDistribution == null ? 43 : $sourceDistribution.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so the output grows with the number of entries.
        return "DeviceFaultCountDTO(faultCount=" + this.getFaultCount() + ", statusDistribution=" + this.getStatusDistribution() + ", deviceDistribution=" + this.getDeviceDistribution() + ", sourceDistribution=" + this.getSourceDistribution() + ")";
    }
}
