package com.valdanix.zhsw.device.dto.request.application;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * @ClassName DeviceApplicationFormSaveDTO
 * @Description 新增申请填报信息
 */
@Data
public class DeviceApplicationFormSaveDTO {
    /**
     * 设备id
     */
    @Schema(description = "设备id")
    private String deviceId;
    /**
     * 扩展字段
     */
    @Schema(description = "扩展字段")
    private List<StringValueItemDTO> extend;
}
