// Stand-in for the maker's LBS library geometry helpers: point in polygon and plane distance.
package com.valdanix.cloud.lbs.util;

import com.valdanix.cloud.lbs.dto.APoint;
import com.valdanix.cloud.lbs.dto.BasicPoint;

import java.util.List;

public final class GeoUtils {

    private GeoUtils() {
    }

    /**
     * Whether (x, y) lies inside the polygon of the vertices (ray casting; a point on an edge counts
     * as inside). The vertices use the same coordinate order as (x, y).
     */
    public static boolean isInPolygon(double x, double y, List<BasicPoint> polygon) {
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            BasicPoint a = polygon.get(i);
            BasicPoint b = polygon.get(j);
            if (onSegment(x, y, a, b)) {
                return true;
            }
            if ((a.getY() > y) != (b.getY() > y)
                    && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The straight-line distance between two plane points, in their unit (metres for Gauss-Kruger). */
    public static double getDistance(APoint a, APoint b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    private static boolean onSegment(double x, double y, BasicPoint a, BasicPoint b) {
        double cross = (b.getX() - a.getX()) * (y - a.getY()) - (b.getY() - a.getY()) * (x - a.getX());
        return Math.abs(cross) < 1e-12
                && x >= Math.min(a.getX(), b.getX()) && x <= Math.max(a.getX(), b.getX())
                && y >= Math.min(a.getY(), b.getY()) && y <= Math.max(a.getY(), b.getY());
    }
}
