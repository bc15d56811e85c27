/*
 * Device-source response record built on BaseDTO, pairing coded values with display text: an
 * integer IoT flag with its Chinese name, and a project id list with a names string.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import com.valdanix.zhsw.device.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * With callSuper = true, the generated equals and hashCode also compare the fields inherited from
 * BaseDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
@Schema(description = "设备源")
public class DeviceSourceDTO extends BaseDTO {

    @Schema(description = "设备编码")
    private String deviceCode;

    /**
     * Nothing in this class derives isIoTName from isIoT, so each must be set separately.
     */
    @Schema(description = "是否为物联")
    private Integer isIoT;

    @Schema(description = "是否为物联中文")
    private String isIoTName;

    @Schema(description = "物联编码")
    private String ioTCode;

    @Schema(description = "备注")
    private String remark;

    /**
     * items is a list while itemNames is one string; this class does no joining between them.
     */
    @Schema(description = "项目集合")
    private List<String> items;

    @Schema(description = "项目集合名称")
    private String itemNames;
}
