/*
 * Wraps a single administrative division name for analysis responses.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class DivisionDetailDTO {
    @Schema(description = "类型名称")
    private String divisionName;
}
