/*
 * Request body for one facility's predicted water-quality detail; bean validation rejects a null
 * facility id or a null time type.
 */
package com.valdanix.zhsw.znfx.dto.request.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class PredictWaterQualityDetailQueryDTO {

    @Schema(description = "设施id")
    @NotNull(message = "设施id不能为空！")
    private String facilityId;

    @Schema(description = "未来时间类型")
    @NotNull(message = "未来时间类型不能为空！")
    private Integer queryTime;

}
