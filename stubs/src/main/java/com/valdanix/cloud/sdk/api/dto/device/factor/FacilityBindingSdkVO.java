// Stand-in for the factor SDK view of a facility with the devices bound to it and their alarm state.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.List;

import lombok.Data;

@Data
public class FacilityBindingSdkVO {
    private String facilityId;
    private String facilityCode;
    private String facilityName;
    private String facilityType;
    private List<BindingDeviceSdkVO> devices;

    @Data
    public static class BindingDeviceSdkVO {
        private String deviceId;
        private String deviceCode;
        private String deviceName;
        private String deviceTypeCode;
        private Boolean onOffLineAlarm;
        private Boolean onFaultAlarm;
    }
}
