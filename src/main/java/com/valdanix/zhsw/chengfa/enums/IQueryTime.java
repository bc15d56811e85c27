/*
 * Contract that takes a query time and an integer offset and returns the time point to query with.
 */
package com.valdanix.zhsw.chengfa.enums;

import java.time.LocalDateTime;

public interface IQueryTime {
    /**
     * 处理查询时间点
     */
    LocalDateTime setQueryTime(LocalDateTime queryTime, Integer offSet);
}
