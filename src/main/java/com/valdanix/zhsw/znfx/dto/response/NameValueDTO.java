/*
 * One curve point: time is written as yyyy-MM-dd HH:mm:ss in JSON, and value is kept as a String,
 * not a number.
 */
package com.valdanix.zhsw.znfx.dto.response;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 曲线上的一个点：时间与数值
 */
@Data
public class NameValueDTO implements Serializable {

    @Schema(description = "时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime time;

    @Schema(description = "数值")
    private String value;
}
