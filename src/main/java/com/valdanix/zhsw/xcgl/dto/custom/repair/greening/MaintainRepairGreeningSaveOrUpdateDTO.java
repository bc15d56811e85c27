/*
 * Save-or-update payload for a greening repair that extends MaintainRepairSaveOrUpdateDTO with a
 * count and three free-form strings; equals and hashCode include inherited fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.greening;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-绿化保存或更新dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGreeningSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {
    @Schema(description = "数量")
    private Integer count;
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "描述")
    private String description;
}
