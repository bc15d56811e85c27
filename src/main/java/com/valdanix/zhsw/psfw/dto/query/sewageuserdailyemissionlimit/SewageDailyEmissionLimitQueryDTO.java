/*
 * Collects the filters for querying large-user daily emission limits: one record day, a
 * creation-time window, lists of district and area ids, and a name fragment. No field is
 * constrained, so each filter may be absent.
 */
package com.valdanix.zhsw.psfw.dto.query.sewageuserdailyemissionlimit;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 大用户日排限值 查询
 */
@Data
public class SewageDailyEmissionLimitQueryDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "日期")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate recordDate;

    @Schema(description = "创建时间-开始")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeStart;

    @Schema(description = "创建时间-结束")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createTimeEnd;

    /**
     * A list, so several districts can be sent at once.
     */
    @Schema(description = "所属分区id")
    private List<String> districtIds;

    @Schema(description = "所属片区id")
    private List<String> areaIds;

    @Schema(description = "名称-模糊")
    private String nameLike;
}
