package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 下游压力点
 */
@Data
@Schema(description = "下游压力点")
public class DownstreamPressurePointsDTO implements Serializable {
}
