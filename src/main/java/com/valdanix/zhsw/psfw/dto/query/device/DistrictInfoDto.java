/*
 * Tree node for a district holding its id, name and facility id. children holds nested nodes of
 * the same type, to any depth.
 */
package com.valdanix.zhsw.psfw.dto.query.device;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * 片区id和名称(统计用)
 */
@Data
@Schema(description = "片区id和名称")
public class DistrictInfoDto {
    @Schema(description = "片区id")
    private String id;
    @Schema(description = "片区名称")
    private String name;
    @Schema(description = "片区设施id")
    private String facilityId;
    @Schema(description = "下级片区")
    private List<DistrictInfoDto> children;
}
