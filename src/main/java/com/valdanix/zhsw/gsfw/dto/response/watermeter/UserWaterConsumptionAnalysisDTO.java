/*
 * Response giving, for one account or user type, the water used and the unpaid water volume.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class UserWaterConsumptionAnalysisDTO {
    @Schema(description = "账户类型/用户类型")
    private String userType;
    @Schema(description = "用水量")
    private Double useWater;
    @Schema(description = "未缴费水量")
    private Double unpaidWater;
}
