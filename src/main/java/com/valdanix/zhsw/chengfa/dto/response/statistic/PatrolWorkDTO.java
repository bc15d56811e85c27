/*
 * Holds one time bucket of patrol counts and the handled share, which is kept as text, for a
 * patrol trend statistic.
 */
package com.valdanix.zhsw.chengfa.dto.response.statistic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "巡检趋势分析")
public class PatrolWorkDTO implements Serializable {

    @Schema(description = "时间")
    private String time;

    @Schema(description = "巡检数量")
    private Integer patrolNum = 0;

    @Schema(description = "已处理数量")
    private Integer dealNum = 0;

    @Schema(description = "处理率")
    private String rate = "0";
}
