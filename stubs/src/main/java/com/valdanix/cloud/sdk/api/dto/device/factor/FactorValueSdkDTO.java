// Stand-in for the factor SDK DTO of a factor's latest (real-time) value.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FactorValueSdkDTO extends FactorValueLiteSdkDTO {
    private String formatValue;
    private Boolean onAlarm;
}
