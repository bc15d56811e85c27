/*
 * Describes a patrol shift team: its name, the responsible user's id and display name, a contact
 * phone, a remark, its members, its business type and its owning unit, with each id paired with a
 * name field. Lombok @Data generates the accessors, equals, hashCode and toString, and the @Schema
 * labels document the fields for the API.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.shift;

import com.valdanix.zhsw.xcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
public class TeamInfoDTO extends BaseDTO {
    private String                id;
    @Schema(description = "班组名称")
    private String                name;
    @Schema(description = "负责人")
    private String                dutyUserId;
    @Schema(description = "负责人名称")
    private String                dutyUserName;
    @Schema(description = "联系方式")
    private String                phone;
    @Schema(description = "备注")
    private String                remark;
    @Schema(description = "成员")
    List<TeamPeopleInfoDTO> teamPeople;
    /**
     * Ids of schedule entries to be deleted are sent together with the team data.
     */
    @Schema(description = "删除的排班ids")
    private List<String> removeIds;
    @Schema(description = "业务类型id")
    private String businessTypeId;
    @Schema(description = "业务类型名称")
    private String businessTypeName;
    @Schema(description = "所属单位")
    private String ownershipUnit;
    @Schema(description = "所属单位名称")
    private String ownershipUnitName;

}
