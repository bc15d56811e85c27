// Stand-in for the factor SDK DTO of one factor value at one time (history).
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FactorValueLiteSdkDTO extends MonitorFactorSdkDTO {
    private String value;
    /** time of the value, formatted by collect frequency (hour: yyyy-MM-dd HH:mm:ss, day: yyyy-MM-dd, month: yyyy-MM, year: yyyy) */
    private String timeDesc;
}
