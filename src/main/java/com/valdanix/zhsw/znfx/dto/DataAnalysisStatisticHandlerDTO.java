/*
 * Wraps the sample list handed to a statistic handler; the list stays null until set.
 */
package com.valdanix.zhsw.znfx.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 统计处理器的输入：按时间排列的监测数据
 */
@Data
public class DataAnalysisStatisticHandlerDTO {

    @Schema(description = "监测数据")
    private List<AnalysisDataDTO> dataList;
}
