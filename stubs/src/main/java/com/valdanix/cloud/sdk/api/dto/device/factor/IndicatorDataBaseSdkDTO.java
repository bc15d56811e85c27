// Stand-in for the factor SDK DTO of one indicator value of a facility on one day.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import lombok.Data;

@Data
public class IndicatorDataBaseSdkDTO {
    private String facilityId;
    private String indicatorCode;
    private String indicatorName;
    private String dataTime;
    private String value;
}
