/*
 * Lists the pipe network types, and for each network the GIS analysis types that support it.
 * getAnalysisTypes expands every analysis into one entry per network that getByTypes returns for
 * its supportPipeNetworks value. It groups those entries by network type code, then rekeys the
 * groups by network enum name.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.zhsw.znfx.api.IAnalysisType;
import com.valdanix.zhsw.znfx.enums.GisAnalysisEnum;
import com.valdanix.zhsw.znfx.enums.PipeNetworkAnalysisEnum;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AnalysisSupportedDataDto {

    public List<PipeNetworkAnalysisEnum> getSupportedNetworks() {
        // Returns every network type in enum declaration order.
        return Arrays.stream(PipeNetworkAnalysisEnum.values()).collect(Collectors.toList());
    }

    /**
     * 获取已支持的分析类型
     */
    public Map<String, List<IAnalysisType>> getAnalysisTypes() {
        // 按管网类型分组所支持的分析: an analysis goes under every network bit of its supportPipeNetworks
        Map<Integer, List<IAnalysisType>> map1 = Arrays.stream(GisAnalysisEnum.values())
                .flatMap(d -> PipeNetworkAnalysisEnum.getByTypes(d.getSupportPipeNetworks()).stream()
                        .map(n -> new AbstractMap.SimpleEntry<Integer, IAnalysisType>(n.getType(), d)))
                .collect(Collectors.groupingBy(Map.Entry::getKey, Collectors.mapping(Map.Entry::getValue, Collectors.toList())));

        // Sized to the grouped map because each type code yields at most one name key. The result
        // is a HashMap, so its key order is not kept.
        Map<String, List<IAnalysisType>> map = new HashMap<>(map1.size());
        for (Integer key : map1.keySet()) {
            // Every key is a single network bit, so each one finds its network enum.
            PipeNetworkAnalysisEnum networkAnalysisEnum = PipeNetworkAnalysisEnum.getByType(key);
            // A type code with no matching enum is skipped rather than stored under a null name.
            if (networkAnalysisEnum != null) {
                map.put(networkAnalysisEnum.name(), map1.get(key));
            }
        }
        return map;
    }
}
