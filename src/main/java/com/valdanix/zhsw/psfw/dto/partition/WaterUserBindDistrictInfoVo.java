/*
 * Read-side view of one water user's binding to a district. It carries the user and water numbers,
 * the district's id and name, the lock flag and the coordinates.
 */
package com.valdanix.zhsw.psfw.dto.partition;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分区绑定用水户
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WaterUserBindDistrictInfoVo extends AbstractBaseTenantDTO<Object> {

    @Schema(description = "用水户id")
    private String waterUserId;

    @Schema(description = "用户号")
    private String userNo;

    @Schema(description = "用水号")
    private String waterNo;

    @Schema(description = "分区id")
    private String districtId;

    @Schema(description = "分区名称")
    private String areaName;

    /**
     * Named isLock here, where the partition classes use lockStatus, and described with the same 0
     * or 1 values.
     */
    @Schema(description = "是否锁定 0否 1是")
    private Integer isLock;

    @Schema(description = "坐标系类型")
    private String coordType;

    @Schema(description = "经度")
    private Double lng;

    @Schema(description = "纬度")
    private Double lat;
}
