// Stand-in for the maker's LBS library GPS computation: how many metres a GPS point lies outside a shape.
package com.valdanix.cloud.lbs.util;

import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;

import java.util.ArrayList;
import java.util.List;

public final class GpsComputeUtil {

    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    private GpsComputeUtil() {
    }

    /**
     * The distance in metres from the point to the shape, 0 when the point lies in it: to the
     * point, to the nearest segment of a line, to the boundary of a polygon (0 inside), to the rim
     * of a circle ("lng,lat;radius", 0 inside). Distances are taken on a local plane around the
     * point, which is exact enough for the few kilometres a patrol covers.
     */
    public static Double overMeter(BasePrimitive primitive, BaseGpsPoint point) {
        ShapeTypeEnum shape = ShapeTypeEnum.getByKey(primitive.getShapeType());
        if (shape == null) {
            throw new IllegalArgumentException("Unknown shape type " + primitive.getShapeType());
        }
        double lng0 = point.getLongitude();
        double lat0 = point.getLatitude();
        String[] parts = primitive.getParams().split(";");
        if (shape == ShapeTypeEnum.CIRCLE) {
            double[] centre = plane(parts[0], lng0, lat0);
            double radius = Double.parseDouble(parts[1].trim());
            return Math.max(0, Math.hypot(centre[0], centre[1]) - radius);
        }
        List<double[]> vertices = new ArrayList<>();
        for (String part : parts) {
            if (!part.trim().isEmpty()) {
                vertices.add(plane(part, lng0, lat0));
            }
        }
        if (vertices.size() == 1 || shape == ShapeTypeEnum.POINT) {
            return Math.hypot(vertices.get(0)[0], vertices.get(0)[1]);
        }
        if (shape == ShapeTypeEnum.RECTANGLE && vertices.size() == 2) {
            double[] a = vertices.get(0);
            double[] c = vertices.get(1);
            vertices.clear();
            vertices.add(a);
            vertices.add(new double[]{c[0], a[1]});
            vertices.add(c);
            vertices.add(new double[]{a[0], c[1]});
        }
        boolean closed = shape == ShapeTypeEnum.POLYGON || shape == ShapeTypeEnum.RECTANGLE;
        if (closed && containsOrigin(vertices)) {
            return 0d;
        }
        double min = Double.MAX_VALUE;
        int segments = closed ? vertices.size() : vertices.size() - 1;
        for (int i = 0; i < segments; i++) {
            min = Math.min(min, distanceToSegment(vertices.get(i), vertices.get((i + 1) % vertices.size())));
        }
        return min;
    }

    /** "lng,lat" as metres east and north of (lng0, lat0). */
    private static double[] plane(String lngLat, double lng0, double lat0) {
        String[] xy = lngLat.split(",");
        double lng = Double.parseDouble(xy[0].trim());
        double lat = Double.parseDouble(xy[1].trim());
        double x = Math.toRadians(lng - lng0) * EARTH_RADIUS * Math.cos(Math.toRadians((lat + lat0) / 2));
        double y = Math.toRadians(lat - lat0) * EARTH_RADIUS;
        return new double[]{x, y};
    }

    /** Distance from the origin to segment ab. */
    private static double distanceToSegment(double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / lengthSquared));
        return Math.hypot(a[0] + t * dx, a[1] + t * dy);
    }

    private static boolean containsOrigin(List<double[]> polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[1] > 0) != (b[1] > 0) && 0 < (b[0] - a[0]) * (0 - a[1]) / (b[1] - a[1]) + a[0]) {
                inside = !inside;
            }
        }
        return inside;
    }
}
