// Stand-in for the maker's framework geometry helper: JTS geometries to and from "lng,lat;lng,lat" text.
package com.valdanix.cloud.vfs.lite.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

public final class GeometryUtils {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    private GeometryUtils() {
    }

    /** The geometry's coordinates as "x,y" pairs joined with ";"; null for a null geometry. */
    public static String geometryToLngLats(Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        return Arrays.stream(geometry.getCoordinates())
                .map(c -> c.getX() + "," + c.getY())
                .collect(Collectors.joining(";"));
    }

    /**
     * A geometry of the shape type (JTS "Point", "LineString", "Polygon", or point / line / polyline
     * / polygon) from "lng,lat;lng,lat" text; a polygon ring is closed when it is open. Null for
     * empty text.
     */
    public static Geometry lngLatsToGeometry(String shapeType, String lngLats) {
        if (lngLats == null || lngLats.trim().isEmpty()) {
            return null;
        }
        List<Coordinate> coordinates = new ArrayList<>();
        for (String lngLat : lngLats.split(";")) {
            if (lngLat.trim().isEmpty()) {
                continue;
            }
            String[] xy = lngLat.split(",");
            if (xy.length < 2) {
                throw new IllegalArgumentException("经纬度只能为经度,纬度的格式: " + lngLat);
            }
            coordinates.add(new Coordinate(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())));
        }
        switch (shapeType == null ? "" : shapeType.toLowerCase()) {
            case "point":
                return FACTORY.createPoint(coordinates.get(0));
            case "linestring":
            case "line":
            case "polyline":
                return FACTORY.createLineString(coordinates.toArray(new Coordinate[0]));
            case "polygon":
                if (!coordinates.get(0).equals2D(coordinates.get(coordinates.size() - 1))) {
                    coordinates.add(new Coordinate(coordinates.get(0)));
                }
                return FACTORY.createPolygon(coordinates.toArray(new Coordinate[0]));
            default:
                throw new IllegalArgumentException("Unknown shape type " + shapeType);
        }
    }
}
