/*
 * Carries a shift's name, string start and end times, staff, business type and owning unit (id and
 * name) in one response, plus whatever BaseDTO contributes.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok's generated equals and hashCode compare only fields declared here, not those inherited
 * from BaseDTO.
 */
@Data
public class ShiftInfoDTO extends BaseDTO {

    @Schema(description = "班次名称")
    private String name;
    @Schema(description = "开始时间")
    private String startTime;
    @Schema(description = "结束时间")
    private String endTime;
    /**
     * A single string despite the name, not a Java list.
     */
    @Schema(description = "人员集合")
    private String userIdList;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型名称")
    private String businessTypeName;
    @Schema(description = "所属单位")
    private String ownershipUnit;
    @Schema(description = "所属单位名称")
    private String ownershipUnitName;
}
