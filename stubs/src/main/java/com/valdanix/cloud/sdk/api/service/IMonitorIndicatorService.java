// Stand-in for the factor SDK indicator service interface (indicator values, indicator/factor bindings).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataBaseSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.IndicatorDataSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorIndicatorFactorBindSdkVO;

import java.util.List;

public interface IMonitorIndicatorService {

    /** daily values of the indicators on the facilities in the window */
    List<IndicatorDataBaseSdkDTO> getHistoryValuesForList(String tenantId, IndicatorDataSdkQueryDTO query);

    List<MonitorIndicatorFactorBindSdkVO> getIndicatorFactorBindList(String tenantId, MonitorIndicatorFactorBindSdkQueryDTO query);
}
