/*
 * Contract for one statistic over a data set: handle turns an input DTO into an index result, and
 * getName gives the label stored in that result.
 */
package com.valdanix.zhsw.znfx.handle.analysis;

import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticHandlerDTO;
import com.valdanix.zhsw.znfx.dto.DataAnalysisStatisticIndexDTO;

public interface DataAnalysisStatisticHandler<T extends DataAnalysisStatisticHandlerDTO, R extends DataAnalysisStatisticIndexDTO> {

    /**
     * 数据处理
     * @param dto
     * @return
     */
    R handle(T dto);

    /**
     * 获取统计名称
     * @return
     */
    String getName();
}
