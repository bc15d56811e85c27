/*
 * Extends a facility record with the device entities attached to that facility.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 设备设施dto
 */
@Data
@Schema(description = "设备设施dto")
public class DeviceFacilityDTO extends FacilityDTO {

    /**
     * Stays null until a caller sets it.
     */
    private List<DeviceEntityVO> deviceEntityVOList;
}
