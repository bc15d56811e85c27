/*
 * A Lombok @Data bean carrying filter values for querying facilities' sunny versus rainy flow and
 * the ratio between them. Its date fields accept "yyyy-MM-dd HH:mm:ss" text, both from request
 * parameters and from JSON. Callers that need calDate as a whole day must call build() before
 * reading it.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.support.DateTimePatternConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Set;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class SunnyRainRatioV2QueryDto {
    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设施编码")
    private String facilityCode;

    @Schema(description = "设施类型")
    private String facilityType;

    @Schema(description = "设施类型")
    private Set<String> facilityTypes;

    @Schema(description = "道路ID")
    private String roadId;

    @Schema(description = "行政区划id")
    private String divisionId;

    /**
     * For a primitive boolean named isAlarm, Lombok generates isAlarm() and setAlarm(), so bean
     * and JSON binding see the property as "alarm". The same holds for isSunny. Both default to
     * false when absent.
     */
    @Schema(description = "是否报警")
    private boolean isAlarm;

    @Schema(description = "是否晴天")
    private boolean isSunny;

    @Schema(description = "晴天流量上限")
    private Double avgSunnyFlowMin;

    @Schema(description = "晴天流量下限")
    private Double avgSunnyFlowMax;

    @Schema(description = "雨天流量上限")
    private Double avgRainyFlowMin;

    @Schema(description = "雨天流量下限")
    private Double avgRainyFlowMax;

    @Schema(description = "晴雨比下限")
    private Double ratioMin;

    @Schema(description = "晴雨比")
    private Double ratioMax;

    @Schema(description = "日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date calDate;

    @Schema(description = "开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;

    @Schema(description = "结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;

    @Schema(description = "日期")
    private Integer rainDay;

    /**
     * A single String, not a collection like facilityIds and deviceIds.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    @Schema(description = "绑定设备名称")
    private String deviceName;

    @Schema(description = "绑定设备id集合")
    private Set<String> deviceIds;

    @Schema(description = "雨量来源编码(设备类型编码)")
    private String rainSourceCode;

    /**
     * Truncates calDate to the start of its day.
     */
    public void build() {
        // A missing calDate stays null rather than being converted.
        if (calDate != null) {
            // The date is formatted to a day string and parsed back, so a time such as 14:30:00 is
            // dropped.
            calDate = DateTimePatternConstants.parseDayToDate(DateTimePatternConstants.getDay(calDate));
        }
    }

}
