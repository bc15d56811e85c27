/*
 * Holds the filters of a water superposition analysis query as plain fields with no logic of its
 * own, while inherited members come from AbstractBaseTenantDTO typed with Object.
 */
package com.valdanix.zhsw.psfw.dto.watersuperpositionanalysis;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(value="水叠加分析", description="水叠加分析")
public class WaterSuperpositionAnalysisQueryDto extends AbstractBaseTenantDTO<Object> {
    @Schema(description = "日期")
    private List<String> recordDates;
    @Schema(description = "日期")
    private List<String> recordMonths;
    @Schema(description = "日期")
    private List<String> recordYears;
    @Schema(description = "开始时刻-颗粒到小时")
    private String startTime;
    @Schema(description = "结束时刻-颗粒到小时")
    private String endTime;
    /**
     * Integer wrapper, so an unset interval stays null rather than zero.
     */
    @Schema(description = "间隔-单位h")
    private Integer interval;
    @Schema(description = "分区id")
    private String districtId;
    /**
     * The single districtId and this list are independent fields and nothing here keeps them
     * consistent.
     */
    @Schema(description = "分区id")
    private List<String> districtIdList;
    @Schema(description = "统计-WaterSuperpositionAnalysisStatisticsTypeEnum")
    private List<String> statisticsType;
    @Schema(description = "站点id(基础设施id)")
    private List<String> facilityIds;
    /**
     * Boolean wrapper allows null, which is distinct from false.
     */
    @Schema(description = "是否叠加")
    private Boolean superpositionFlag;
    @Schema(description = "需要哪些列，参照 WaterSuperpositionAnalysisVo 值名称")
    private List<String> fieldList;
    /**
     * Kept as a String, so values outside the enum are not rejected here.
     */
    @Schema(description = "WaterSuperpositionAnalysisQueryTypeEnum, day-日报；month-月报，year-年报")
    private String queryType;//WaterSuperpositionAnalysisQueryTypeEnum, day-日报；month-月报，year-年报
    @Schema(description = "开始时间")
    private String recordDateStart;
    @Schema(description = "结束时间")
    private String recordDateEnd;
}
