/*
 * One row of a work-order category ranking: large-class and sub-class codes with their names, plus
 * total, finished and overdue counts, as a Lombok-generated serializable bean.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
@Schema(description = "工单类别排名DTO")
public class CaseSubClassRankDTO implements Serializable {

    @Schema(description = "大类code")
    private String largeClass;

    @Schema(description = "大类名称")
    private String largeClassName;

    @Schema(description = "小类code")
    private String subClass;

    @Schema(description = "小类名称")
    private String subClassName;

    /**
     * Integer, unlike the Long counts below, so it cannot hold values beyond 2147483647.
     */
    @Schema(description = "总数")
    private Integer total;

    @Schema(description = "已办结")
    private Long finishNum;

    @Schema(description = "超期工单")
    private Long overTimeNum;
}
