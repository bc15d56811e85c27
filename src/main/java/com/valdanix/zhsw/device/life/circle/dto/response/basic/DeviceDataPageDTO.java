/*
 * Paged device data row that tags a list of real-time factor values with the water company and
 * plant they belong to; Lombok builds accessors, and equality also covers base class fields.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;
import com.valdanix.zhsw.device.life.circle.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceDataPageDTO extends BaseDTO {
    @Schema(description = "水司id")
    private String waterCompanyId;
    @Schema(description = "水司名称")
    private String waterCompanyName;
    @Schema(description = "水厂id")
    private String waterPlantId;
    @Schema(description = "水厂名称")
    private String waterPlantName;
    @Schema(description = "设备实时数据列表")
    private List<FactorValueSdkDTO> dataList;
    /**
     * Has no schema description, so it appears undocumented in the generated API schema.
     */
    private String dataJson;
}
