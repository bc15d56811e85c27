/*
 * Describes one inspection object listed on a calendar entry: its id, name, address and when it
 * was last inspected.
 */
package com.valdanix.zhsw.xcgl.dto.inspect;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 巡检日历对象DTO
 */
@Data
public class InspectCalendarObjectDTO {
    @Schema(description = "巡检对象Id")
    private String jobObjectId;

    @Schema(description = "巡检对象名称")
    private String jobObjectName;

    @Schema(description = "地址")
    private String address;

    @Schema(description = "上次巡检日期")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime lastInspectTime;

}
