/*
 * Drainage repair request: MaintainRepairDTO's fields plus a count and a pipe work quantity.
 * Lombok's equals and hashCode compare only these two added fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.drainage;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;

/**
 * 排水维修申请DTO
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MaintainRepairDrainageDTO extends MaintainRepairDTO {
    @Schema(description = "数量")
    private Integer count;
    /**
     * BigDecimal keeps fractional quantities exact.
     */
    @Schema(description = "管网维修工程量")
    private BigDecimal pipeMaintenance;
}
