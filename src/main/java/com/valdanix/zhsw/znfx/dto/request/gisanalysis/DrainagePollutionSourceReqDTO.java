package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Data;

/**
 * 污染源溯源请求
 */
@Data
@Schema(description = "污染源溯源")
public class DrainagePollutionSourceReqDTO implements Serializable {
}
