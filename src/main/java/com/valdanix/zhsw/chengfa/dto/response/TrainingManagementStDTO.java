/*
 * Holds summary training figures, setting planned totals (count, head count, duration) beside
 * actual ones; Lombok @Data supplies the accessors.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
public class TrainingManagementStDTO implements Serializable {


    @Schema(description = "总数")
    private Integer total;

    @Schema(description = "计划人数")
    private Integer planPeopleCount;

    @Schema(description = "计划时长")
    private Integer planDuration;

    @Schema(description = "已培训总数")
    private Integer realCount;

    @Schema(description = "实际人数")
    private Integer realPeopleCount;

    /**
     * All figures are Integer, so an unset one reads as null rather than 0.
     */
    @Schema(description = "实际时长")
    private Integer realDuration;
}
