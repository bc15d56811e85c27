/*
 * Carries one device work-order link back to the caller by extending the device response DTO with
 * a link id, a list of string value items and an integer status. equals, hashCode and toString
 * here use only these three fields and never call the superclass versions. Two instances that
 * describe different devices therefore compare equal when these three fields match.
 */
package com.valdanix.zhsw.device.dto.respose.application;

import com.valdanix.zhsw.device.dto.request.application.StringValueItemDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 *
 *  <p>
 *     设备工单关联表  返回值DTO
 *
 */
public class DeviceApplicationFormDTO extends DeviceDTO {

    /**
     * Id of the link row between the device and a work order. It stays null until set, and null on
     * both sides counts as equal in equals.
     */
    @Schema(description = "设备工单关联表")
    private String deviceApplicationFormId;

    /**
     * The setter stores the caller's list reference without copying it. Mutating that list later
     * changes this DTO's equals and hashCode results.
     */
    private List<StringValueItemDTO> extend;

    /**
     * 状态
     */
    @Schema(description = "状态")
    private Integer status;

    public String getDeviceApplicationFormId() {
        return this.deviceApplicationFormId;
    }

    public List<StringValueItemDTO> getExtend() {
        return this.extend;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setDeviceApplicationFormId(final String deviceApplicationFormId) {
        this.deviceApplicationFormId = deviceApplicationFormId;
    }

    public void setExtend(final List<StringValueItemDTO> extend) {
        this.extend = extend;
    }

    public void setStatus(final Integer status) {
        this.status = status;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeviceApplicationFormDTO)) {
            return false;
        }
        final DeviceApplicationFormDTO other = (DeviceApplicationFormDTO) o;
        // Calling canEqual on the other object lets a subclass that narrows canEqual refuse
        // equality with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$deviceApplicationFormId = this.getDeviceApplicationFormId();
        final Object other$deviceApplicationFormId = other.getDeviceApplicationFormId();
        if (this$deviceApplicationFormId == null ? other$deviceApplicationFormId != null : !this$deviceApplicationFormId.equals(other$deviceApplicationFormId)) {
            return false;
        }
        final Object this$extend = this.getExtend();
        final Object other$extend = other.getExtend();
        if (this$extend == null ? other$extend != null : !this$extend.equals(other$extend)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof DeviceApplicationFormDTO;
    }

    /**
     * Starts at 1 and folds in status, the id and extend with multiplier 59, using 43 for null.
     * With all three null the result is ((1*59+43)*59+43)*59+43 = 357642. The fields used here
     * must match those in equals so that equal objects share a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $deviceApplicationFormId = this.getDeviceApplicationFormId();
        result = result * PRIME + ($deviceApplicationFormId == null ? 43 : $deviceApplicationFormId.hashCode());
        final Object $extend = this.getExtend();
        result = result * PRIME + ($extend == null ? 43 : $extend.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DeviceApplicationFormDTO(deviceApplicationFormId=" + this.getDeviceApplicationFormId() + ", extend=" + this.getExtend() + ", status=" + this.getStatus() + ")";
    }
}
