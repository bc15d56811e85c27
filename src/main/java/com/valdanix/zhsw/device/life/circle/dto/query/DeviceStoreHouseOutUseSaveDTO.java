/*
 * Request body that pairs a list of stock-out usage detail records with the equipment maintenance
 * record they belong to. Lombok @Data supplies the accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.query;

import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceStoreHouseOutUseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @ClassName DeviceStoreHouseOutUseSaveDTO
 * @Description 保存出库使用DTO
 */
@Data
public class DeviceStoreHouseOutUseSaveDTO implements Serializable {

    @Schema(description = "出库明细使用")
    List<DeviceStoreHouseOutUseDTO> deviceStoreHouseOutUseDTOList;

    @Schema(description = "设备维保id")
    private String deviceMaintenanceId;
}
