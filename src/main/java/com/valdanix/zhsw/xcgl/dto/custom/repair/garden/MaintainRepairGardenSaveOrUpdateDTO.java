/*
 * Garden repair save or update form. It adds count, input staff ids, photos and a description to
 * MaintainRepairSaveOrUpdateDTO. These are the drainage form's fields without the pipe quantity.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.garden;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-园林保存或更新dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGardenSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {
    @Schema(description = "数量")
    private Integer count;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "描述")
    private String description;
}
