// Stand-in for the factor SDK query of facilities with the devices bound to them.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.Set;

import lombok.Data;

@Data
public class FacilityBindingSdkQueryDTO {
    private Set<String> facilityIds;
    private boolean hasDevice;
    private Set<String> deviceTypeCodes;
    private String facilityCode;
    private String facilityCodeAndName;
    private String facilityName;
    private Set<String> facilityTypes;
}
