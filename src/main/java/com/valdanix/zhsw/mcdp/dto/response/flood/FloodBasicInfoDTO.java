/*
 * Summary figures for the flood dashboard; every field is a boxed type, so each stays null until
 * set.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "防汛驾驶舱基本信息")
public class FloodBasicInfoDTO {

    @Schema(description = "易涝点数量")
    private Integer waterLogCount;

    @Schema(description = "雨水泵站数量")
    private Integer rainPumpStationCount;

    @Schema(description = "总易涝面积")
    private Double waterLogArea;
}
