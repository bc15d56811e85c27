/*
 * Reports one device's binding view: its ids, its IoT-side id, its type, three flags for whether a
 * fault, offline or factor alarm is active now, and the actual status text. It is a plain mutable
 * bean with no checks, so any field may be null. equals, hashCode and toString cover all ten
 * fields. Two snapshots of the same device that differ only in one alarm flag are distinct as set
 * members or map keys.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 *@Description 设备状态dto
 */

@Schema(description = "设备状态dto")
public class BindingDeviceDTO {

    /**
     * This is the device's primary id. Like every field here it is compared in equals, so matching
     * ids alone do not make two DTOs equal.
     */
    @Schema(description = "设备ID")
    private String deviceId;

    /**
     * Code and name are display data returned next to the id; nothing here derives them from it.
     */
    @Schema(description = "设备编号")
    private String deviceCode;

    @Schema(description = "设备名称")
    private String deviceName;

    /**
     * Id of the device on the IoT side, kept apart from deviceId; nothing in this class links the
     * two.
     */
    @Schema(description = "物联设备ID")
    private String iotId;

    /**
     * The three alarm flags are boxed Booleans with three states: true, false and null. Reading
     * one with if (flag) throws NullPointerException on null, and equals treats null and false as
     * different.
     */
    @Schema(description = "是否正在故障报警")
    private Boolean onFaultAlarm;

    @Schema(description = "是否正在离线报警")
    private Boolean onOffLineAlarm;

    @Schema(description = "是否正在因子报警")
    private Boolean onFactorAlarm;

    /**
     * The type id is paired with deviceTypeName as its display text. Both take part in equals, so
     * a stale name makes otherwise identical DTOs unequal.
     */
    @Schema(description = "设备类型")
    private String deviceTypeId;

    @Schema(description = "设备类型中文")
    private String deviceTypeName;

    /**
     * Status is a free String, separate from the alarm flags; no code here ties it to them.
     */
    @Schema(description = "实际设备状态")
    private String status;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getIotId() {
        return this.iotId;
    }

    public Boolean getOnFaultAlarm() {
        return this.onFaultAlarm;
    }

    public Boolean getOnOffLineAlarm() {
        return this.onOffLineAlarm;
    }

    public Boolean getOnFactorAlarm() {
        return this.onFactorAlarm;
    }

    public String getDeviceTypeId() {
        return this.deviceTypeId;
    }

    public String getDeviceTypeName() {
        return this.deviceTypeName;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Setters store values exactly as given, with no trimming or checks. An empty string and null
     * therefore stay distinct and compare unequal.
     */
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceCode(final String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIotId(final String iotId) {
        this.iotId = iotId;
    }

    public void setOnFaultAlarm(final Boolean onFaultAlarm) {
        this.onFaultAlarm = onFaultAlarm;
    }

    public void setOnOffLineAlarm(final Boolean onOffLineAlarm) {
        this.onOffLineAlarm = onOffLineAlarm;
    }

    public void setOnFactorAlarm(final Boolean onFactorAlarm) {
        this.onFactorAlarm = onFactorAlarm;
    }

    public void setDeviceTypeId(final String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setDeviceTypeName(final String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Checks the three Boolean flags first, then the seven strings. The order only decides which
     * mismatch ends the check early, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BindingDeviceDTO)) {
            return false;
        }
        final BindingDeviceDTO other = (BindingDeviceDTO) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$onFaultAlarm = this.getOnFaultAlarm();
        final Object other$onFaultAlarm = other.getOnFaultAlarm();
        if (this$onFaultAlarm == null ? other$onFaultAlarm != null : !this$onFaultAlarm.equals(other$onFaultAlarm)) {
            return false;
        }
        final Object this$onOffLineAlarm = this.getOnOffLineAlarm();
        final Object other$onOffLineAlarm = other.getOnOffLineAlarm();
        if (this$onOffLineAlarm == null ? other$onOffLineAlarm != null : !this$onOffLineAlarm.equals(other$onOffLineAlarm)) {
            return false;
        }
        final Object this$onFactorAlarm = this.getOnFactorAlarm();
        final Object other$onFactorAlarm = other.getOnFactorAlarm();
        if (this$onFactorAlarm == null ? other$onFactorAlarm != null : !this$onFactorAlarm.equals(other$onFactorAlarm)) {
            return false;
        }
        final Object this$deviceId = this.getDeviceId();
        final Object other$deviceId = other.getDeviceId();
        if (this$deviceId == null ? other$deviceId != null : !this$deviceId.equals(other$deviceId)) {
            return false;
        }
        final Object this$deviceCode = this.getDeviceCode();
        final Object other$deviceCode = other.getDeviceCode();
        if (this$deviceCode == null ? other$deviceCode != null : !this$deviceCode.equals(other$deviceCode)) {
            return false;
        }
        final Object this$deviceName = this.getDeviceName();
        final Object other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName)) {
            return false;
        }
        final Object this$iotId = this.getIotId();
        final Object other$iotId = other.getIotId();
        if (this$iotId == null ? other$iotId != null : !this$iotId.equals(other$iotId)) {
            return false;
        }
        final Object this$deviceTypeId = this.getDeviceTypeId();
        final Object other$deviceTypeId = other.getDeviceTypeId();
        if (this$deviceTypeId == null ? other$deviceTypeId != null : !this$deviceTypeId.equals(other$deviceTypeId)) {
            return false;
        }
        final Object this$deviceTypeName = this.getDeviceTypeName();
        final Object other$deviceTypeName = other.getDeviceTypeName();
        if (this$deviceTypeName == null ? other$deviceTypeName != null : !this$deviceTypeName.equals(other$deviceTypeName)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof BindingDeviceDTO;
    }

    /**
     * Starts at 1 and folds the same ten fields in the same order as equals, with multiplier 59
     * and 43 for null. Boolean hashes as 1231 for true and 1237 for false. With only onFaultAlarm
     * true the first step gives 1*59+1231 = 1290, and each null field after it applies
     * result*59+43. The int wraps around on overflow, which hashing permits.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $onFaultAlarm = this.getOnFaultAlarm();
        result = result * PRIME + ($onFaultAlarm == null ? 43 : $onFaultAlarm.hashCode());
        final Object $onOffLineAlarm = this.getOnOffLineAlarm();
        result = result * PRIME + ($onOffLineAlarm == null ? 43 : $onOffLineAlarm.hashCode());
        final Object $onFactorAlarm = this.getOnFactorAlarm();
        result = result * PRIME + ($onFactorAlarm == null ? 43 : $onFactorAlarm.hashCode());
        final Object $deviceId = this.getDeviceId();
        result = result * PRIME + ($deviceId == null ? 43 : $deviceId.hashCode());
        final Object $deviceCode = this.getDeviceCode();
        result = result * PRIME + ($deviceCode == null ? 43 : $deviceCode.hashCode());
        final Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        final Object $iotId = this.getIotId();
        result = result * PRIME + ($iotId == null ? 43 : $iotId.hashCode());
        final Object $deviceTypeId = this.getDeviceTypeId();
        result = result * PRIME + ($deviceTypeId == null ? 43 : $deviceTypeId.hashCode());
        final Object $deviceTypeName = this.getDeviceTypeName();
        result = result * PRIME + ($deviceTypeName == null ? 43 : $deviceTypeName.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        return result;
    }

    /**
     * Prints all ten fields in declaration order, with null printed as the text null.
     */
    @Override
    public String toString() {
        return "BindingDeviceDTO(deviceId=" + this.getDeviceId() + ", deviceCode=" + this.getDeviceCode() + ", deviceName=" + this.getDeviceName() + ", iotId=" + this.getIotId() + ", onFaultAlarm=" + this.getOnFaultAlarm() + ", onOffLineAlarm=" + this.getOnOffLineAlarm() + ", onFactorAlarm=" + this.getOnFactorAlarm() + ", deviceTypeId=" + this.getDeviceTypeId() + ", deviceTypeName=" + this.getDeviceTypeName() + ", status=" + this.getStatus() + ")";
    }
}
