/*
 * Adds a list of factor values to the device fields inherited from the SDK device view; Lombok's
 * equals and hashCode include those inherited fields as well as the list.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.device.factor.FactorValueSdkDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.Serializable;
import java.util.List;

@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "设备因子数据")
public class DeviceDataFactorDTO extends DeviceEntityVO implements Serializable {

    @Schema(description = "因子列表")
    private List<FactorValueSdkDTO> factorValueSdkList;
}
