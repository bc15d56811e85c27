/*
 * Request body for predicted water quality across several facility types, filtered by a future
 * time type.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
public class PredictWaterQualityQueryDTO {
    @Schema(description = "设施类型编码列表")
    @NotEmpty(message = "设施类型不能为空")
    private List<String> facilityTypeCodeList;

    @Schema(description = "未来时间类型")
    @NotNull(message = "时间类型不能为空！")
    private Integer queryTime;
}
