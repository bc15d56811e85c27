/*
 * Extends TreeDTO so that each tree node can also carry a list of DeviceEntityExtend records.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.vfs.lite.base.dto.TreeDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality covers the inherited TreeDTO fields as well as the device list.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "详情dto")
public class TreeExtendDTO extends TreeDTO {
    @Schema(description = "树节点ID")
    private List<DeviceEntityExtend> deviceEntityExtends;

}
