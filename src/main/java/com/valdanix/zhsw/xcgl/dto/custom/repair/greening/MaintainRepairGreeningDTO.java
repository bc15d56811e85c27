/*
 * Response DTO for a greening repair record: it inherits every MaintainRepairDTO field and adds a
 * count, and its equals and hashCode also compare the parent's fields.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.greening;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>维修-绿化返回dto</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MaintainRepairGreeningDTO extends MaintainRepairDTO {
    @Schema(description = "数量")
    private Integer count;
}
