/*
 * Response object pairing a facility id with a prediction code and an integer query time, with
 * accessors from Lombok @Data.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data

public class FacilityPredictCodeDto {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "预测编码")
    private String predictCode;

    @Schema(description = "查询时间")
    private Integer queryTime;
}
