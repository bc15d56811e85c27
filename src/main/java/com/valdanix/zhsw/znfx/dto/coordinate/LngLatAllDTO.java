/*
 * Output of LngLatBaseDTO.transferToLngLatAll: the shape type plus ';'-joined coordinates for each
 * system.
 */
package com.valdanix.zhsw.znfx.dto.coordinate;

import lombok.Data;

/**
 * 同一形状在 wgs84、bd09、gcj02 三种坐标系下的经纬度
 */
@Data
public class LngLatAllDTO {

    private String shapeType;

    private String wgs84;

    private String bd09;

    private String gcj02;

}
