/*
 * Filters water balance analysis records by tenant, ids, district, division, level, monitoring
 * date range and balance coefficient range, with Lombok generating accessors.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.Parameter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * @Description 水平衡分析查询传输对象
 */
@Data
public class WaterBalanceQueryDto {

    @Parameter(description = "租户id")
    private String tenantId;

    @Parameter(description = "记录ids")
    private Set<String> ids;

    @Parameter(description = "片区id集合")
    private Set<String> districtIds;

    @Parameter(description = "片区名称")
    private String districtName;

    @Parameter(description = "行政区划id集合")
    private Set<String> divisionIds;

    @Parameter(description = "片区等级集合")
    private Set<String> levels;

    /**
     * Read as a whole day with no time. DateTimeFormat binds request parameters, and JsonFormat
     * parses JSON bodies as midnight of that day in GMT+8.
     */
    @Parameter(description = "监测开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    private Date monitorStartDate;

    @Parameter(description = "监测结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern="yyyy-MM-dd", timezone = "GMT+8")
    private Date monitorEndDate;

    /**
     * The min and max bound the balance coefficient. BigDecimal keeps a bound such as 0.95 exact,
     * with no binary rounding.
     */
    @Parameter(description = "水平衡系数下限")
    private BigDecimal balanceRateMin;

    @Parameter(description = "水平衡系数上限")
    private BigDecimal balanceRateMax;

}
