// Stand-in for the factor SDK query of indicator/factor bindings.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class MonitorIndicatorFactorBindSdkQueryDTO {
    private String facilityType;
}
