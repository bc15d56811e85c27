/*
 * Drainage repair save or update form. It adds a count, a pipe maintenance quantity, input staff,
 * photos and a description to the base form.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.drainage;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-排水保存或更新dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairDrainageSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {
    @Schema(description = "数量")
    private Integer count;
    /**
     * Kept as a BigDecimal so fractional quantities keep exact decimal values; count stays a
     * whole-number Integer.
     */
    @Schema(description = "管网维修工程量")
    private BigDecimal pipeMaintenance;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "描述")
    private String description;
}
