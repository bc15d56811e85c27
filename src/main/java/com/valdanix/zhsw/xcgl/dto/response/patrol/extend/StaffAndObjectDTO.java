package com.valdanix.zhsw.xcgl.dto.response.patrol.extend;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 人员对象统计DTO
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StaffAndObjectDTO extends AbstractBaseTenantDTO<StaffAndObjectDTO> {

    /**
     * 参与人员数
     */
    @Schema(description = "参与人员数")
    private Integer staffNum;

    /**
     * 对象数
     */
    @Schema(description = "对象数")
    private Integer objectNum;
}
