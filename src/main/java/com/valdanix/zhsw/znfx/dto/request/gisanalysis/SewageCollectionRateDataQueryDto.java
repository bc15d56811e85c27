/*
 * Holds the filter fields of a sewage collection rate query, with Lombok generating accessors and
 * value methods and each @Parameter annotation documenting a field for the API.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.Parameter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class SewageCollectionRateDataQueryDto {


    @Parameter(description = "租户id")
    private String tenantId;

    @Parameter(description = "记录ids")
    private Set<String> ids;

    @Parameter(description = "片区名称")
    private String districtName;

    @Parameter(description = "片区id")
    private String districtId;

    @Parameter(description = "行政区划id集合")
    private Set<String> divisionIds;

    @Parameter(description = "关联污水厂id集合")
    private Set<String> sewagePlantIds;

    @Parameter(description = "监测开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date monitorStartDate;

    @Parameter(description = "监测结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date monitorEndDate;

    /**
     * The rate bounds use BigDecimal, which keeps decimal values exact where a double would round
     * them.
     */
    @Parameter(description = "污水收集率下限")
    private BigDecimal collectionRateMin;

    @Parameter(description = "平均液位上限")
    private BigDecimal collectionRateMax;


}
