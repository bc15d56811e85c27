/*
 * A line segment between two latitude-longitude points, used by GisCheckUtils.
 */
package com.valdanix.zhsw.znfx.dto.response.gisanalysis;

import lombok.Data;

/**
 * 经纬度线段
 */
@Data
public class SegmentLatLon {

    private LatLon startLatLon;

    private LatLon endLatLon;
}
