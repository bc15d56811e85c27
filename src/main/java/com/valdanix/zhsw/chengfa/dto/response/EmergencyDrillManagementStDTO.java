/*
 * Holds summary counts for emergency drills: total drills and planned head count beside drills
 * carried out and actual head count, all as nullable Integers.
 */
package com.valdanix.zhsw.chengfa.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

@Data
public class EmergencyDrillManagementStDTO implements Serializable {
    @Schema(description = "总数")
    private Integer total;

    @Schema(description = "计划人数")
    private Integer planPeopleCount;

    @Schema(description = "已演练总数")
    private Integer realCount;

    @Schema(description = "实际人数")
    private Integer realPeopleCount;

}
