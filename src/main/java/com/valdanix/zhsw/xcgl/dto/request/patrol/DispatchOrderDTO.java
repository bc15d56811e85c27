/*
 * Carries a staff member, phone, facility, remark and a list of file ids as plain fields; @Data
 * generates the accessors.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
public class DispatchOrderDTO {

    private String tenantId;


    @Schema(description = "人员id")
    private String staffId;

    /**
     * Kept apart from staffId, so the creating staff member may differ from the assigned one.
     */
    @Schema(description = "创建人员id")
    private String createByStaffId;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "备注")
    private String remark;


    @Schema(description = "文件ids")
    private List<String> picIds;
}
