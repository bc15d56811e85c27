package com.valdanix.zhsw.device.life.circle.dto.query;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询条件：LaboratoryDailyReport
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LaboratoryDailyReportQueryDTO extends BaseQuery {
    /** 导出文件名 */
    private String fileName;
    /** 化验日报id */
    private String id;
    /** 水厂id */
    private String waterPlantId;
    /** 监测日期起 yyyy-MM-dd */
    private String startDate;
    /** 监测日期止 yyyy-MM-dd */
    private String endDate;
    /** 导出列 */
    private String columnJson;
}
