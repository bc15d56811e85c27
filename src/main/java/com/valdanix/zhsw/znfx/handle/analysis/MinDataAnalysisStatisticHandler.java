/*
 * Computes the smallest value in the handler input's data list and returns it as a statistic index
 * labelled with this handler's name.
 */
package com.valdanix.zhsw.znfx.handle.analysis;

import cn.hutool.core.collection.CollectionUtil;

import com.valdanix.zhsw.znfx.dto.AnalysisDataDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticHandlerDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticIndexDTO;

import java.util.Optional;

public class MinDataAnalysisStatisticHandler  implements DataAnalysisStatisticHandler<DataAnalysisStatisticHandlerDTO, DataAnalysisStatisticIndexDTO>{

    @Override
    public DataAnalysisStatisticIndexDTO handle(DataAnalysisStatisticHandlerDTO dto) {
        // An empty or null data list yields null.
        if(CollectionUtil.isEmpty(dto.getDataList())) {
            return null;
        }
        DataAnalysisStatisticIndexDTO indexDTO = new DataAnalysisStatisticIndexDTO();
        // The label comes from getName, so each index this handler builds carries the same fixed
        // name.
        indexDTO.setName(this.getName());

        // A null value in the list throws during comparison.
        Optional<Double> min = dto.getDataList().stream().map(AnalysisDataDTO::getValue).min(Double::compareTo);
        // The list is non-empty here, so min always holds a value and the null fallback is never
        // reached.
        indexDTO.setValue(min.orElse(null));
        return indexDTO;
    }

    @Override
    public String getName() {
        return "最小值";
    }
}
