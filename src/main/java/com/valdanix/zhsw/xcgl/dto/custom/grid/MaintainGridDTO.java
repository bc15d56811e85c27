/*
 * Carries one maintenance grid area: its name, type id and display name, assigned staff and cars
 * as id strings, display strings and counts, plus a sort number, on top of the tenant base class.
 */
package com.valdanix.zhsw.xcgl.dto.custom.grid;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
public class MaintainGridDTO extends AbstractBaseTenantDTO<MaintainGridDTO> {

    @Schema(description = "区域名称")
    private String name;

    @Schema(description = "区域类型")
    private String gridTypeId;

    @Schema(description = "区域类型")
    private String gridTypeName;

    @Schema(description = "人员ids")
    private String staffIds;

    @Schema(description = "人员名称")
    private String staffNames;

    @Schema(description = "人员数量")
    private Integer staffNum;

    @Schema(description = "车辆ids")
    private String carIds;

    @Schema(description = "车牌")
    private String carCodes;

    @Schema(description = "车辆数量")
    private Integer carNum;

    @Schema(description = "排序号")
    private Integer orderIndex;

}
