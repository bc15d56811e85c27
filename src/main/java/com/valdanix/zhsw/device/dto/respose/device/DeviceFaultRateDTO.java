/*
 * Response model for device fault figures: a fault count, the matching device ids, a fault rate
 * and a ranked list of name/count entries. The setters store the values as given, with no check
 * that the count matches the number of ids. equals checks count, rate, ids and then top. hashCode
 * folds them in that same order, so equal objects always share a hash.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.respose.DeviceNameCountDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class DeviceFaultRateDTO {

    @Schema(description = "设备故障数量")
    private Integer deviceFaultCount;

    /**
     * The ids are held as given. Duplicates and order are kept, and both affect equality.
     */
    @Schema(description = "故障设备ids")
    private List<String> deviceFaultIds;

    /**
     * Boxed Double. Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, and
     * equals below inherits that.
     */
    @Schema(description = "设备故障率")
    private Double deviceFaultRate;

    /**
     * Ranked entries. List equality compares them position by position, so the ranking order
     * matters.
     */
    @Schema(description = "排行")
    private List<DeviceNameCountDTO> top;

    public Integer getDeviceFaultCount() {
        return deviceFaultCount;
    }

    public List<String> getDeviceFaultIds() {
        return deviceFaultIds;
    }

    public Double getDeviceFaultRate() {
        return deviceFaultRate;
    }

    public List<DeviceNameCountDTO> getTop() {
        return top;
    }

    public void setDeviceFaultCount(Integer deviceFaultCount) {
        this.deviceFaultCount = deviceFaultCount;
    }

    public void setDeviceFaultIds(List<String> deviceFaultIds) {
        this.deviceFaultIds = deviceFaultIds;
    }

    public void setDeviceFaultRate(Double deviceFaultRate) {
        this.deviceFaultRate = deviceFaultRate;
    }

    public void setTop(List<DeviceNameCountDTO> top) {
        this.top = top;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceFaultRateDTO)) return false;
        final DeviceFaultRateDTO other = (DeviceFaultRateDTO) o;
        // The reverse canEqual call keeps equals symmetric when a subclass overrides canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$deviceFaultCount = this.getDeviceFaultCount();
        final Object other$deviceFaultCount = other.getDeviceFaultCount();
        if (this$deviceFaultCount == null ? other$deviceFaultCount != null : !this$deviceFaultCount.equals(other$deviceFaultCount))
            return false;
        final Object this$deviceFaultRate = this.getDeviceFaultRate();
        final Object other$deviceFaultRate = other.getDeviceFaultRate();
        // The rate is compared through Double.equals rather than ==, so a null rate matches only
        // another null.
        if (this$deviceFaultRate == null ? other$deviceFaultRate != null : !this$deviceFaultRate.equals(other$deviceFaultRate))
            return false;
        final Object this$deviceFaultIds = this.getDeviceFaultIds();
        final Object other$deviceFaultIds = other.getDeviceFaultIds();
        if (this$deviceFaultIds == null ? other$deviceFaultIds != null : !this$deviceFaultIds.equals(other$deviceFaultIds))
            return false;
        final Object this$top = this.getTop();
        final Object other$top = other.getTop();
        if (this$top == null ? other$top != null : !this$top.equals(other$top)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceFaultRateDTO;
    }

    @Override
    public int hashCode() {
        // Example with deviceFaultCount 3 and every other field null: 1*59+3 = 62, 62*59+43 =
        // 3701, 3701*59+43 = 218402, 218402*59+43 = 12885761.
        final int PRIME = 59;
        int result = 1;
        final Object $deviceFaultCount = this.getDeviceFaultCount();
        result = result * PRIME + ($deviceFaultCount == null ? 43 : $deviceFaultCount.hashCode());
        final Object $deviceFaultRate = this.getDeviceFaultRate();
        // Double.hashCode is derived from the value's bit pattern, so 0.0 and -0.0 hash
        // differently, in line with equals.
        result = result * PRIME + ($deviceFaultRate == null ? 43 : $deviceFaultRate.hashCode());
        final Object $deviceFaultIds = this.getDeviceFaultIds();
        result = result * PRIME + ($deviceFaultIds == null ? 43 : $deviceFaultIds.hashCode());
        final Object $top = this.getTop();
        result = result * PRIME + ($top == null ? 43 : $top.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, which differs from the order equals and hashCode use.
        // That has no effect on their results.
        return "DeviceFaultRateDTO(deviceFaultCount=" + this.getDeviceFaultCount() + ", deviceFaultIds=" + this.getDeviceFaultIds() + ", deviceFaultRate=" + this.getDeviceFaultRate() + ", top=" + this.getTop() + ")";
    }
}
