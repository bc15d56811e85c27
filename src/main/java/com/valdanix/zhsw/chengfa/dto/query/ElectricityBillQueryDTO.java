/*
 * Holds filters for querying electricity bills by water company, water plant and a bill-month
 * range, plus the ids, file name and columns used for export. The JSON-ignored waterCompanyIds is
 * set only through its setter.
 */
package com.valdanix.zhsw.chengfa.dto.query;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@EqualsAndHashCode(callSuper = true)
@Data
public class ElectricityBillQueryDTO extends BaseDTO {
    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水厂id")
    private String waterPlantId;

    /**
     * Only year and month are accepted, so the parsed Date lands at the start of that month. JSON
     * uses GMT+8, while form binding uses the default zone.
     */
    @Schema(description = "账单月份开始")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM")
    private Date billMonthStart;

    /**
     * Same format as the start month; nothing here checks the order of the two bounds.
     */
    @Schema(description = "账单月份结束")
    @DateTimeFormat(pattern = "yyyy-MM")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM")
    private Date billMonthEnd;

    /**
     * 所在组织可见水司
     */
    @JsonIgnore
    private String waterCompanyIds;

    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "导出名称")
    private String fileName;

    @Schema(description = "导出字段")
    private String columnJson;

}
