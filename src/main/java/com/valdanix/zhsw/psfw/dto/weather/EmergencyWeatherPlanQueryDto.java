/*
 * Collects optional filters for searching extreme-weather plans: weather type, facility id and two
 * time ranges, one on update time and one on release time. Each date is read as yyyy-MM-dd
 * HH:mm:ss, through @DateTimeFormat when bound from request parameters and through @JsonFormat in
 * the GMT+8 zone when read from or written to JSON.
 */
package com.valdanix.zhsw.psfw.dto.weather;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.query.BaseSearchDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash code also take in the fields inherited from the base search class.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "极端天气预案管理查询DTO")
public class EmergencyWeatherPlanQueryDto extends BaseSearchDTO {

    @Schema(description = "天气类型，EmergencyWeatherPlanCodeEnum")
    private String weatherTypeKey;

    @Schema(description = "更新时间开始")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date updateStartTime;

    @Schema(description = "更新时间结束")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date updateEndTime;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "发布时间开始 yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Date releaseTimeStart;

    @Schema(description = "发布时间结束 yyyy-MM-dd HH:mm:ss")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date releaseTimeEnd;

}
