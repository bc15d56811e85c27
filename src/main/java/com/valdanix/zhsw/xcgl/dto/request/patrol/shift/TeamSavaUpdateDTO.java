/*
 * Request body for saving a team. It holds the name, the person in charge with their id and name,
 * unit, phone, remark, member list and ids to remove, on top of BaseDTO. Lombok generates the
 * accessors, and because callSuper is set, equals and hashCode include BaseDTO's state.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.shift.TeamPeopleInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Schema(description = "班组保存dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class TeamSavaUpdateDTO extends BaseDTO {

    @Schema(description = "班组名称")
    private String name;

    @Schema(description = "负责人")
    private String dutyUserId;

    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "负责人名称")
    private String dutyUserName;

    @Schema(description = "所属单位")
    private String ownershipUnit;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "备注")
    private String remark;

    @Schema(description = "成员")
    List<TeamPeopleInfoDTO> teamPeople;

    @Schema(description = "删除的排班ids")
    private List<String> removeIds;
}
