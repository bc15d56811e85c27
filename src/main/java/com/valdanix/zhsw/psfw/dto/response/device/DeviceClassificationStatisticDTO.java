/*
 * Device statistics for one classification, identified by a display name and a key, with the
 * numbers of all, online and broken-down devices in it.
 */
package com.valdanix.zhsw.psfw.dto.response.device;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 设备分类统计
 */
@Data
@Schema(description = "设备分类统计")
public class DeviceClassificationStatisticDTO {
    @Schema(description = "分类名称")
    private String classification;
    @Schema(description = "分类key")
    private String classificationKey;
    @Schema(description = "设备总数")
    private Integer totalCount;
    @Schema(description = "在线数量")
    private Integer onlineCount;
    @Schema(description = "故障数量")
    private Integer breakdownCount;
}
