package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * 纳污范围分析dto
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "纳污范围分析dto")
public class ContaminationRangeDTO extends BaseDTO {

    /**
     * Pairs with lineIds; both may be null when nothing is reached.
     */
    @Schema(description = "管点编码")
    private List<String> pointIds;

    @Schema(description = "管线编码")
    private List<String> lineIds;

    /**
     * Devices are grouped by a string key, each mapping to its device list.
     */
    @Schema(description = "设备")
    private Map<String, List<DeviceEntityVO>> deviceMap;
}
