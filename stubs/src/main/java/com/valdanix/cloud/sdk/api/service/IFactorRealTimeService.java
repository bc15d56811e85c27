// Stand-in for the factor SDK real-time service interface (latest factor values).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FacilityBindingSdkVO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import org.springframework.data.domain.Pageable;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;

import java.util.List;

public interface IFactorRealTimeService {

    /** the latest value of each matching factor, at the query's collect frequency (hour when none or realtime) */
    List<FactorValueSdkDTO> factorValues(String tenantId, String userId, MonitorFactorQuerySdkDTO query);

    /** one page of the facilities matching the query, each with its bound devices and whether they are offline or failing now */
    DataStore<FacilityBindingSdkVO> facilityBindingPage(Pageable pageable, String tenantId, FacilityBindingSdkQueryDTO query);
}
