/*
 * Request filters for a data analysis query. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.valdanix.zhsw.znfx.dto.request;

import com.valdanix.zhsw.znfx.enums.WeatherTypeEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@ApiModel(description = "数据分析dto")
public class DataAnalysisReqDTO {

    @Schema(description = "开始时间")
    private String startTime;

    @Schema(description = "结束时间")
    private String endTime;

    /**
     * Several codes arrive as one comma-separated string, not a list, unlike facilityTypeCodes.
     */
    @Schema(description = "监测编码，需要统计的所有，逗号隔开")
    private String monitorCodes;

    @Schema(description = "统计类型集合，逗号隔开")
    private String statisticTypeSet;

    /**
     * Each comma-separated entry is a run length in days.
     */
    @Schema(description = "连续n天，集合，逗号隔开")
    private String continuousDaySet;

    /**
     * Boxed Double, so it is null when the request omits it.
     */
    @Schema(description = "阈值百分比")
    private Double thresholdRadio;

    @Schema(description = "天气类型，晴天或雨天 ")
    private WeatherTypeEnum weatherType;

    @Schema(description = "设施类型编码枚举")
    private List<String> facilityTypeCodes;

}
