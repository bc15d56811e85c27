// Stand-in for the factor SDK service interface of factor definitions.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;

import java.util.List;

public interface IMonitorFactorService {

    /** factors of the tenant matching the query */
    List<MonitorFactorSdkDTO> factorList(String tenantId, MonitorFactorQuerySdkDTO query);
}
