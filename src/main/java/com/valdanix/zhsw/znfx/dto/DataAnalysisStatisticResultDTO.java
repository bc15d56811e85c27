package com.valdanix.zhsw.znfx.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 一种统计类型的统计结果
 */
@Data
public class DataAnalysisStatisticResultDTO implements Serializable {
}
