/*
 * Query parameters for the large-user rain-to-clear-day analysis. It inherits tenant filtering
 * from BaseTenantQueryDTO and adds the selected days, a sort direction and a sort field.
 */
package com.valdanix.zhsw.psfw.dto.query.watersuperpositionanalysis;

import com.valdanix.zhsw.psfw.dto.query.BaseTenantQueryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * Description：大用户晴雨比分析查询dto
 */
@Data
@Schema(description = "大用户晴雨比分析查询dto")
public class LargeUserClearRainAnalysisQueryDto extends BaseTenantQueryDTO {

    @Schema(description = "数据日期")
    private List<WeatherDayQueryDto> recordDayList;

    /**
     * This is free text, and nothing in this class limits it to asc or desc.
     */
    @Schema(description = "排序方式 asc,desc")
    private String order;

    @Schema(description = "排序字段")
    private String sort;
}
