/*
 * Holds rain-source settings as two comma-separated strings: device type codes and their
 * priorities, listed in matching order.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 雨量来源优先级 DTO
 */
@Data
public class RainSourcePriorityDTO {

    @Schema(description = "雨量来源（设备类型），逗号隔开rain_gauge,xxx")
    private String rainSourceCodes;

    @Schema(description = "各种设备类型的优先级，按循序逗号隔开,如，1,2")
    private String sourcePriority;

}
