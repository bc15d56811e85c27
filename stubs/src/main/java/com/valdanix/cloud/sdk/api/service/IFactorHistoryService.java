// Stand-in for the factor SDK history service interface (factor values over a time window, chart series).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorChartSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;

import java.util.Date;
import java.util.List;

public interface IFactorHistoryService {

    /** values of the matching factors in [startTime, endTime], at the query's collect frequency (hour when none) */
    List<FactorValueLiteSdkDTO> factorValues(String tenantId, Date startTime, Date endTime, MonitorFactorQuerySdkDTO query);

    /** one hourly series per matching factor in [startTime, endTime] */
    List<FactorChartSdkDTO> eCharts(String tenantId, Date startTime, Date endTime, MonitorFactorQuerySdkDTO query);
}
