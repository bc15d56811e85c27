/*
 * Two static geometry helpers: a planar segment intersection that treats longitude as x and
 * latitude as y without any projection, and a great-circle distance by the haversine formula
 * scaled by the mean earth radius.
 */
package com.valdanix.zhsw.znfx.util;

import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LatLon;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.SegmentLatLon;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * gis几何计算：线段交点、两点距离
 */
public class GisCheckUtils {

    /**
     * 地球平均半径（km）
     */
    private static final double EARTH_RADIUS = 6371.0088D;

    /**
     * 平面点
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Point {
        private double x;
        private double y;
    }

    /**
     * 两条线段的交点，不相交（含平行、共线）时返回 null
     */
    public static LatLon getIntersectPoint(SegmentLatLon one, SegmentLatLon two) {
        double x1 = one.getStartLatLon().getLon();
        double y1 = one.getStartLatLon().getLat();
        double x2 = one.getEndLatLon().getLon();
        double y2 = one.getEndLatLon().getLat();
        double x3 = two.getStartLatLon().getLon();
        double y3 = two.getStartLatLon().getLat();
        double x4 = two.getEndLatLon().getLon();
        double y4 = two.getEndLatLon().getLat();
        // d is the cross product of the two direction vectors; zero means the segments are
        // parallel or collinear, or that one has zero length.
        double d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        if (d == 0) {
            return null;
        }
        // t and u are the crossing's positions along each segment as fractions; e.g. (0,0)-(2,2)
        // with (0,2)-(2,0) gives d=-8, t=u=0.5, point (1,1).
        double t = ((x3 - x1) * (y4 - y3) - (y3 - y1) * (x4 - x3)) / d;
        double u = ((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) / d;
        // Endpoints count as hits, since 0 and 1 are allowed.
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new LatLon(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }

    /**
     * 两个经纬度点的球面距离（km）
     */
    public static Double getDistance(Double lon1, Double lat1, Double lon2, Double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // s is the central angle in radians; 1° of latitude gives s≈0.01745, about 111.2 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
