/*
 * Time window for rain data queries, binding both ends from yyyy-MM-dd HH:mm:ss in query
 * parameters and in JSON.
 */
package com.valdanix.zhsw.psfw.dto.query.dataquery;

import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class RainDataQueryDTO {

    /**
     * LocalDateTime holds no zone, so JsonFormat sets no timezone and values are taken as sent.
     */
    @Schema(description = "开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    @Schema(description = "结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;
}
