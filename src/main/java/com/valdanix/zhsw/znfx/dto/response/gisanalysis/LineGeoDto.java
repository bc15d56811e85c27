package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import java.io.Serializable;

import lombok.Data;

/**
 * 管线及其空间信息
 */
@Data
public class LineGeoDto implements Serializable {
}
