package com.valdanix.zhsw.znfx.enums;

/**
 * 数据分析统计类型，与 handle.analysis 下的统计处理器一一对应
 */
public enum DataAnalysisStatisticTypeEnum {
    /**
     * 最大值、最小值、均值、超最大值80%时长
     */
    MAX, MIN, AVERAGE, OVER_MAX
}
