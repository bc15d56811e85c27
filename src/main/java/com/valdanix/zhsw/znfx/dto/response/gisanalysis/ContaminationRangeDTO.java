/*
 * Returns a contamination range analysis: codes of points and lines reached plus their bound
 * devices, with equality including BaseDTO's fields.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceMonitorBindDTO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 纳污范围分析dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "纳污范围分析dto")
public class ContaminationRangeDTO extends BaseDTO {

    /**
     * Lists, not sets, so order and duplicates stay as supplied.
     */
    @Schema(description = "管点编码")
    private List<String> pointIds;

    @Schema(description = "管线编码")
    private List<String> lineIds;

    /**
     * Devices bound to the facilities of the points and lines reached.
     */
    @Schema(description = "设备")
    private List<DeviceMonitorBindDTO> deviceList;
}
