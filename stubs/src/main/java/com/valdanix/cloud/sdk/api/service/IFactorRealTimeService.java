// Stand-in for the factor SDK real-time service interface (latest factor values).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;

import java.util.List;

public interface IFactorRealTimeService {

    /** the latest value of each matching factor, at the query's collect frequency (hour when none or realtime) */
    List<FactorValueSdkDTO> factorValues(String tenantId, String userId, MonitorFactorQuerySdkDTO query);
}
