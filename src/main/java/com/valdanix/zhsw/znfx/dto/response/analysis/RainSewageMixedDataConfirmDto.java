/*
 * Holds the id, integer confirmation status and confirmation text for confirming a rain-sewage
 * mixed-connection record; Lombok generates its accessors.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * 雨污混接数据确认信息
 */
@Data
public class RainSewageMixedDataConfirmDto {
    @Schema(description = "id")
    private String id;
    @Schema(description = "确认状态")
    private Integer confirmStatus;
    @Schema(description = "确认内容")
    private String confirmContent;
}
