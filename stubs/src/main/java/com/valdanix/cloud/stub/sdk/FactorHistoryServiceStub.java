// Stand-in for the factor SDK history client (IFactorHistoryService): values and chart series computed from FactorStore.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.convert.Convert;

import com.valdanix.cloud.sdk.api.dto.device.factor.AxisSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorChartSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueLiteSdkDTO;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.sdk.api.service.IFactorHistoryService;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FactorHistoryServiceStub implements IFactorHistoryService {

    @Resource
    private FactorStore store;

    @Override
    public List<FactorValueLiteSdkDTO> factorValues(String tenantId, Date startTime, Date endTime, MonitorFactorQuerySdkDTO query) {
        Map<String, Map<String, Object>> factors = byId(store.factors(tenantId, query));
        List<FactorValueLiteSdkDTO> result = new ArrayList<>();
        if (factors.isEmpty()) {
            return result;
        }
        String period = FactorStore.period(query == null ? null : query.getCollectFrequency());
        for (Map<String, Object> row : store.values(factors.keySet(), period, startTime, endTime)) {
            FactorValueLiteSdkDTO dto = FactorStore.fill(new FactorValueLiteSdkDTO(), factors.get(row.get("factor_id").toString()));
            dto.setValue(FactorStore.text(row.get("value")));
            dto.setTimeDesc(FactorStore.timeDesc(period, Convert.toDate(row.get("period_time"))));
            result.add(dto);
        }
        return result;
    }

    @Override
    public List<FactorChartSdkDTO> eCharts(String tenantId, Date startTime, Date endTime, MonitorFactorQuerySdkDTO query) {
        Map<String, Map<String, Object>> factors = byId(store.factors(tenantId, query));
        Map<String, FactorChartSdkDTO> charts = new LinkedHashMap<>();
        if (factors.isEmpty()) {
            return new ArrayList<>();
        }
        factors.forEach((id, factor) -> {
            FactorChartSdkDTO chart = new FactorChartSdkDTO();
            chart.setFacilityId(FactorStore.str(factor.get("facility_id")));
            chart.setFactorCode(FactorStore.str(factor.get("factor_code")));
            chart.setName(FactorStore.str(factor.get("factor_name")));
            chart.setUnit(FactorStore.str(factor.get("unit")));
            charts.put(id, chart);
        });
        String period = FactorStore.period(query == null ? null : query.getCollectFrequency());
        for (Map<String, Object> row : store.values(factors.keySet(), period, startTime, endTime)) {
            charts.get(row.get("factor_id").toString()).getValues().add(new AxisSdkDTO(
                    FactorStore.timeDesc(FactorStore.HOUR, Convert.toDate(row.get("period_time"))), FactorStore.text(row.get("value"))));
        }
        return new ArrayList<>(charts.values());
    }

    static Map<String, Map<String, Object>> byId(List<Map<String, Object>> factors) {
        return factors.stream().collect(Collectors.toMap(f -> f.get("id").toString(), Function.identity(), (a, b) -> a, LinkedHashMap::new));
    }
}
