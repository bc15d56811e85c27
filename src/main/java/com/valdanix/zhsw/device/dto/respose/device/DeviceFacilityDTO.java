/*
 * Response model that adds a list of bound devices to the inherited facility data. Equality, hash
 * code and text form here read only that list, so two objects with the same devices but different
 * inherited values compare equal.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(description = "设备状态dto")
public class DeviceFacilityDTO extends FacilityDTO {


    /**
     * May be null. The methods below treat null as a value of its own, never an error.
     */
    private List<BindingDeviceDTO> devices;

    public List<BindingDeviceDTO> getDevices() {
        return devices;
    }

    public void setDevices(List<BindingDeviceDTO> devices) {
        this.devices = devices;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceFacilityDTO)) return false;
        final DeviceFacilityDTO other = (DeviceFacilityDTO) o;
        // Asking the other object through canEqual lets a subclass that overrides canEqual refuse
        // the match, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$devices = this.getDevices();
        final Object other$devices = other.getDevices();
        if (this$devices == null ? other$devices != null : !this$devices.equals(other$devices)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceFacilityDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $devices = this.getDevices();
        // A null list adds the fixed 43, so null devices hashes to 1 * 59 + 43 = 102.
        result = result * PRIME + ($devices == null ? 43 : $devices.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "DeviceFacilityDTO(devices=" + this.getDevices() + ")";
    }
}
