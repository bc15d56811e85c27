// Stand-in for the factor SDK query of indicator history values.
package com.valdanix.cloud.sdk.api.dto.device.factor;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Data;

@Data
public class IndicatorDataSdkQueryDTO {
    private List<String> facilityIds;
    private List<String> indicatorCodes;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startDatetime;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endDatetime;
}
