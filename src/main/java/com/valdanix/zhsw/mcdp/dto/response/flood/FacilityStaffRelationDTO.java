/*
 * Links one staff member to one infrastructure facility for one rainstorm signal level, where sign
 * is 2 yellow, 3 orange or 4 red. It also carries the inherited id and tenant id, which equals and
 * hashCode include.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import com.valdanix.zhsw.mcdp.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "设施人员关联")
public class FacilityStaffRelationDTO extends BaseDTO {

    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "基础设施类型code")
    private String typeCode;

    @Schema(description = "2黄色 3橙色 4红色暴雨信号")
    private Integer sign;

    @Schema(description = "人员id")
    private String staffId;

    @Schema(description = "人员名称")
    private String staffName;
}
