/*
 * One chart point of the alarm dashboard, pairing a time label with counts of alarms still
 * occurring and already ended.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Schema(description = "设备报警看板")
@Data
public class KanbanAlarmExtendDTO implements Serializable {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "发生中")
    private Integer processed;

    @Schema(description = "已结束")
    private Integer released;
}
