// Stand-in for the factor SDK query of indicator history values.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class IndicatorDataSdkQueryDTO {
    private List<String> facilityIds;
    private List<String> indicatorCodes;
    private Date startDatetime;
    private Date endDatetime;
}
