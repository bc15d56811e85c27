/*
 * Carries one rainfall record, made of an id, the data time and the hour's accumulated
 * precipitation, out to the client.
 */
package com.valdanix.zhsw.psfw.dto.response.dataquery;

import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class RainDataDTO {

    @Schema(description = "主键")
    private String id;

    @Schema(description = "数据时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime dataTime;

    /**
     * Precipitation stays a string and is not parsed here.
     */
    @Schema(description = "当前小时累计雨量")
    private String precip;
}
