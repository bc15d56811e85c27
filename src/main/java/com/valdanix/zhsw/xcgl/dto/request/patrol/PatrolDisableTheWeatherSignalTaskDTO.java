/*
 * Request body carrying a tenant id and a signal change id, bound through the accessors that @Data
 * generates.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class PatrolDisableTheWeatherSignalTaskDTO {

    /**
     * 租户id
     */
    @Schema(description = "租户id")
    private String tenantId;

    /**
     * 信号修改id
     */
    @Schema(description = "信号修改id")
    @NotNull
    private String signalChangeId;
}
