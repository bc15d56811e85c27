/*
 * Holds the figures for a sewage dashboard device panel: an online count, a total device count, an
 * online rate and the device list. @JsonInclude NON_NULL drops every null field from the JSON
 * output, so a caller can fill only the parts one screen needs. No field is derived from another
 * here, so whoever fills the object must keep the counts, the rate and the list consistent.
 */
package com.valdanix.zhsw.device.dto.respose.cockpit;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Schema(description = "污水大屏设备列表")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ComprehensiveSewageControlDeviceDTO implements Serializable {
    /**
     * This is a Long while allCount is an Integer. Code that relates the two must unbox both, and
     * unboxing a null throws NullPointerException.
     */
    @Schema(description = "在线数")
    private Long onlineCount;
    @Schema(description = "设备总数")
    private Integer allCount;
    /**
     * BigDecimal equality is scale-sensitive. A rate of 0.5 and one of 0.50 make two otherwise
     * identical DTOs unequal and usually give them different hashes.
     */
    @Schema(description = "在线率")
    private BigDecimal onlineRate;
    @Schema(description = "设备列表")
    private List<DeviceDTO> deviceDTOList;

    public Long getOnlineCount() {
        return this.onlineCount;
    }

    public Integer getAllCount() {
        return this.allCount;
    }

    public BigDecimal getOnlineRate() {
        return this.onlineRate;
    }

    public List<DeviceDTO> getDeviceDTOList() {
        return this.deviceDTOList;
    }

    public void setOnlineCount(final Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setAllCount(final Integer allCount) {
        this.allCount = allCount;
    }

    public void setOnlineRate(final BigDecimal onlineRate) {
        this.onlineRate = onlineRate;
    }

    public void setDeviceDTOList(final List<DeviceDTO> deviceDTOList) {
        this.deviceDTOList = deviceDTOList;
    }

    /**
     * All four fields take part. The device list is compared with List.equals, element by element
     * in order, so the same devices in another order are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ComprehensiveSewageControlDeviceDTO)) {
            return false;
        }
        final ComprehensiveSewageControlDeviceDTO other = (ComprehensiveSewageControlDeviceDTO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$onlineCount = this.getOnlineCount();
        final Object other$onlineCount = other.getOnlineCount();
        if (this$onlineCount == null ? other$onlineCount != null : !this$onlineCount.equals(other$onlineCount)) {
            return false;
        }
        final Object this$allCount = this.getAllCount();
        final Object other$allCount = other.getAllCount();
        if (this$allCount == null ? other$allCount != null : !this$allCount.equals(other$allCount)) {
            return false;
        }
        final Object this$onlineRate = this.getOnlineRate();
        final Object other$onlineRate = other.getOnlineRate();
        if (this$onlineRate == null ? other$onlineRate != null : !this$onlineRate.equals(other$onlineRate)) {
            return false;
        }
        final Object this$deviceDTOList = this.getDeviceDTOList();
        final Object other$deviceDTOList = other.getDeviceDTOList();
        if (this$deviceDTOList == null ? other$deviceDTOList != null : !this$deviceDTOList.equals(other$deviceDTOList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ComprehensiveSewageControlDeviceDTO;
    }

    /**
     * Folds onlineCount, allCount, onlineRate and the list with multiplier 59, using 43 for null.
     * An empty instance hashes to 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $onlineCount = this.getOnlineCount();
        result = result * PRIME + ($onlineCount == null ? 43 : $onlineCount.hashCode());
        final Object $allCount = this.getAllCount();
        result = result * PRIME + ($allCount == null ? 43 : $allCount.hashCode());
        final Object $onlineRate = this.getOnlineRate();
        result = result * PRIME + ($onlineRate == null ? 43 : $onlineRate.hashCode());
        final Object $deviceDTOList = this.getDeviceDTOList();
        result = result * PRIME + ($deviceDTOList == null ? 43 : $deviceDTOList.hashCode());
        return result;
    }

    /**
     * Prints the whole device list through each element's toString, so the output grows with the
     * list.
     */
    @Override
    public String toString() {
        return "ComprehensiveSewageControlDeviceDTO(onlineCount=" + this.getOnlineCount() + ", allCount=" + this.getAllCount() + ", onlineRate=" + this.getOnlineRate() + ", deviceDTOList=" + this.getDeviceDTOList() + ")";
    }
}
