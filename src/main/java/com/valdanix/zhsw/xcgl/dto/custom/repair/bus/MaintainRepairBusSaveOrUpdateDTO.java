/*
 * Bus repair save or update form. It adds input staff ids, photos and a description to
 * MaintainRepairSaveOrUpdateDTO, and equals and hashCode include the parent's fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.bus;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairSaveOrUpdateDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-公交保存或更新dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairBusSaveOrUpdateDTO extends MaintainRepairSaveOrUpdateDTO {
    @Schema(description = "投入人员")
    private String inputStaffIds;
    @Schema(description = "照片")
    private String photos;
    @Schema(description = "描述")
    private String description;
}
