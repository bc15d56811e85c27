package com.valdanix.zhsw.chengfa.dto.query;

import com.valdanix.cloud.sdk.api.dto.zhsw.cqaqsc.ReportFillInRecordQueryDto;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 生产日报填报记录查询: the fill-in record query, narrowed to a department's plants.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DayReportQueryDTO extends ReportFillInRecordQueryDto {

    /**
     * The only field this class adds to the SDK query; it may be absent.
     */
    @Schema(description = "部门id")
    private String deptId;
//FIELDS
}
