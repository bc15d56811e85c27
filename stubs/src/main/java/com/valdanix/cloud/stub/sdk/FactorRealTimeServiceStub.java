// Stand-in for the factor SDK real-time client (IFactorRealTimeService): latest values computed from FactorStore.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.convert.Convert;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.service.IFactorRealTimeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FactorRealTimeServiceStub implements IFactorRealTimeService {

    @Resource
    private FactorStore store;

    @Override
    public List<FactorValueSdkDTO> factorValues(String tenantId, String userId, MonitorFactorQuerySdkDTO query) {
        Map<String, Map<String, Object>> factors = FactorHistoryServiceStub.byId(store.factors(tenantId, query));
        List<FactorValueSdkDTO> result = new ArrayList<>();
        if (factors.isEmpty()) {
            return result;
        }
        String period = FactorStore.DAY.equals(FactorStore.period(query == null ? null : query.getCollectFrequency()))
                ? FactorStore.DAY : FactorStore.HOUR;
        for (Map<String, Object> row : store.latest(factors.keySet(), period)) {
            Map<String, Object> factor = factors.get(row.get("factor_id").toString());
            FactorValueSdkDTO dto = FactorStore.fill(new FactorValueSdkDTO(), factor);
            dto.setValue(FactorStore.text(row.get("value")));
            dto.setFormatValue(dto.getValue() + (dto.getUnit() == null ? "" : dto.getUnit()));
            dto.setTimeDesc(FactorStore.timeDesc(period, Convert.toDate(row.get("period_time"))));
            result.add(dto);
        }
        return result;
    }
}
