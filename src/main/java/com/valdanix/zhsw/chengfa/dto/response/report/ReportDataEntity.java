/*
 * Report data types implement this to expose a string code.
 */
package com.valdanix.zhsw.chengfa.dto.response.report;

/**
 * 报告数据实体接口
 */
public interface ReportDataEntity {
    String getCode();
}
