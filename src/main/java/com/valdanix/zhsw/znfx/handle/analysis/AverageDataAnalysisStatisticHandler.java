/*
 * Computes the arithmetic mean of a series of readings and returns it, rounded to two decimals, as
 * an index entry labelled with getName.
 */
package com.valdanix.zhsw.znfx.handle.analysis;

import cn.hutool.core.collection.CollectionUtil;

import com.valdanix.zhsw.znfx.dto.AnalysisDataDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticHandlerDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticIndexDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.stream.Collectors;

public class AverageDataAnalysisStatisticHandler implements DataAnalysisStatisticHandler<DataAnalysisStatisticHandlerDTO, DataAnalysisStatisticIndexDTO> {

    @Override
    public DataAnalysisStatisticIndexDTO handle(DataAnalysisStatisticHandlerDTO dto) {
        // A null or empty list returns null instead of an entry, so no index is produced when
        // there is no data.
        if(CollectionUtil.isEmpty(dto.getDataList())) {
            return null;
        }

        DataAnalysisStatisticIndexDTO indexDTO = new DataAnalysisStatisticIndexDTO();
        indexDTO.setName(this.getName());
        // averagingDouble gives the raw mean, e.g. 1, 2, 2 gives 1.6667; HALF_DOWN scaling to two
        // places makes that 1.67 and sends only exact halves down, so 2.125 becomes 2.12.
        BigDecimal value = BigDecimal.valueOf(dto.getDataList().stream().collect(Collectors.averagingDouble(AnalysisDataDTO::getValue)));
        indexDTO.setValue(value.setScale(2, RoundingMode.HALF_DOWN).doubleValue());
        return indexDTO;
    }

    @Override
    public String getName() {
        return "均值";
    }
}
