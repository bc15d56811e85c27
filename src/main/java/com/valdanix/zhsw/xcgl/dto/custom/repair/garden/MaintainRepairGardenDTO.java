/*
 * Garden repair response: MaintainRepairDTO plus a count. callSuper makes equals and hashCode also
 * compare the parent's fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.garden;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-园林返回dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGardenDTO extends MaintainRepairDTO {
    @Schema(description = "数量")
    private Integer count;
}
