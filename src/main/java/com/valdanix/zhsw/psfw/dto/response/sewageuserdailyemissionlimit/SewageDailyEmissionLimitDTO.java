/*
 * Carries one sewage user's daily discharge record in API responses: the day, the user, its
 * district and area with their full-path names, the day's accumulated emissions, the daily limit
 * and their ratio. Because callSuper is true, equals and hashCode also compare the fields
 * inherited from BaseDTO.
 */
package com.valdanix.zhsw.psfw.dto.response.sewageuserdailyemissionlimit;

import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * 大用户日排限值返回对象 DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "大用户日排限值返回DTO")
public class SewageDailyEmissionLimitDTO extends BaseDTO {

    @Schema(description = "日期")
    private LocalDate recordDate;
    @Schema(description = "jcss排水户id")
    private String facilityId;
    @Schema(description = "排水户名称")
    private String name;

    @Schema(description = "分区id")
    private String districtId;
    @Schema(description = "分区名称")
    private String districtName;
    @Schema(description = "jcss分区id")
    private String districtFacilityId;
    @Schema(description = "分区全路径名称")
    private String districtAllLevelName;

    @Schema(description = "片区id")
    private String areaId;
    @Schema(description = "片区名称")
    private String areaName;
    @Schema(description = "片区全路径名称")
    private String areaAllLevelName;

    @Schema(description = "当日累计排放量")
    private Double dailyEmissions;
    @Schema(description = "日排放量限制")
    private Double dailyLimit;
    /**
     * The ratio of dailyEmissions to dailyLimit is held as text, not as a number, so its format is
     * decided wherever this field is filled.
     */
    @Schema(description = "当日累计排放量/日排放量限制")
    private String dailyPercent;

}
