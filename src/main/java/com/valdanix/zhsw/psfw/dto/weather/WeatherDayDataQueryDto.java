package com.valdanix.zhsw.psfw.dto.weather;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Query of the daily weather rows: a tenant, one day, a list of days ("yyyy-MM-dd") or a day range.
 */
@Data
@Schema(description = "和风天气数据-天查询")
public class WeatherDayDataQueryDto {

    @Schema(description = "租户ID")
    private String tenantId;

    /**
     * These Date fields have no format annotation, unlike recordDateStrList, whose entries are
     * "yyyy-MM-dd" text.
     */
    @Schema(description = "数据时间")
    private Date recordDate;

    @Schema(description = "数据时间列表 yyyy-MM-dd")
    private List<String> recordDateStrList;

    @Schema(description = "开始时间")
    private Date recordStartDate;

    @Schema(description = "结束时间")
    private Date recordteEndDate;
}
