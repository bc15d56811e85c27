/*
 * Point with lon and lat as Doubles; the all-args constructor takes lon first, then lat.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 经纬度点
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LatLon {

    private Double lon;

    private Double lat;
}
