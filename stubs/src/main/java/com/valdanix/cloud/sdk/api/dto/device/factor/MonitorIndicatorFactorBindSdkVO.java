// Stand-in for the factor SDK VO of an indicator bound to a factor for a facility type.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class MonitorIndicatorFactorBindSdkVO {
    private String indicatorId;
    private String indicatorCode;
    private String indicatorName;
    private String facilityType;
    private String factorCode;
}
