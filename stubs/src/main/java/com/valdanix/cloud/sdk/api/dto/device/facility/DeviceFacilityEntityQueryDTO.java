// Stand-in for the device SDK query of facilities with their bound devices.
package com.valdanix.cloud.sdk.api.dto.device.facility;

import java.util.Set;

import lombok.Data;

@Data
public class DeviceFacilityEntityQueryDTO {
    private boolean hasDevice;
    private Set<String> ids;
    private String subType;
    private Set<String> areaIds;
    private String codeName;
}
