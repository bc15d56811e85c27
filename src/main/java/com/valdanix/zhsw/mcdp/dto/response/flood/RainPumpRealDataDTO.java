/*
 * Pairs a rain pump station's facility id with its display name; Lombok @Data supplies the
 * accessors.
 */
package com.valdanix.zhsw.mcdp.dto.response.flood;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "防汛驾驶舱基本信息")
public class RainPumpRealDataDTO {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "泵站名称")
    private String pumpName;
}
