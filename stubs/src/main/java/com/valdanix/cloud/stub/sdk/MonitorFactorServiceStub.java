// Stand-in for the factor SDK client of factor definitions (IMonitorFactorService): the factors of FactorStore (db/sdk.sql).
package com.valdanix.cloud.stub.sdk;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorSdkDTO;
import com.valdanix.cloud.sdk.api.service.IMonitorFactorService;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class MonitorFactorServiceStub implements IMonitorFactorService {

    @Resource
    private FactorStore factorStore;

    @Override
    public List<MonitorFactorSdkDTO> factorList(String tenantId, MonitorFactorQuerySdkDTO query) {
        return factorStore.factors(tenantId, query).stream().map(row -> FactorStore.fill(new MonitorFactorSdkDTO(), row))
                .collect(Collectors.toList());
    }
}
