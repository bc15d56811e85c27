/*
 * Represents one chart point of the work-order dashboard, pairing a time label with processed and
 * unprocessed counts.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * The counts are boxed Integers, so an unset point holds null rather than zero.
 */
@Schema(description = "工单看板")
@Data
public class KanbanOrderExtendDTO implements Serializable {
    /**
     * 时间
     */
    @Schema(description = "时间")
    private String time;

    /**
     * 已处理
     */
    @Schema(description = "已处理")
    private Integer processed;

    /**
     * 未处理
     */
    @Schema(description = "未处理")
    private Integer unprocessed;
}
