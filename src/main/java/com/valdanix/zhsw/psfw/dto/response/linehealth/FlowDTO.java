/*
 * Response pair of flow readings: a baseline flow and the night-time minimum flow.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class FlowDTO {
    @Schema(description = "基准流量值")

    private Double baseFlow;

    @Schema(description = "夜间最小流量")

    private Double minFlow;
}
