// Stand-in for the factor SDK DTO of a monitor factor (a measured quantity of a facility).
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class MonitorFactorSdkDTO {
    private String facilityId;
    private String deviceId;
    private String factorCode;
    private String factorName;
    private String name;
    private String opcCode;
    private String monitorItemCode;
    private String monitorItemName;
    private String monitorTypeCode;
    private String monitorTypeName;
    private String unit;
}
