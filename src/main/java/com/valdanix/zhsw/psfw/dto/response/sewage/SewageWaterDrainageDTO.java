/*
 * Carries one drainage user's facility id, name, discharge scale, today's and this month's
 * discharge volumes with their period-over-period ratios, as a Lombok @Data bean described for
 * OpenAPI through Swagger annotations.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "排水户水量")
public class SewageWaterDrainageDTO {
    @Schema(description = "基础设施id")
    private String facilityId;

    @Schema(description = "排水户名称")
    private String name;

    @Schema(description = "排水规模")
    private String outWaterSize;

    @Schema(description = "本日排水量")
    private String dayOutWater;

    /**
     * Ratios are Double while the volumes and scale are kept as String.
     */
    @Schema(description = "日排水量环比")
    private Double dayOutWaterChain;

    @Schema(description = "本月排水量")
    private String monthOutWater;

    @Schema(description = "月排水量环比")
    private Double monthOutWaterChain;
}
