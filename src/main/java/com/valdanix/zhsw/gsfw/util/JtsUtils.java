/*
 * Tests whether a longitude/latitude point lies within a given distance of a shape described as
 * text, builds JTS geometries from that text, and measures the length and area of geometries.
 * Shape text is parsed into Coordinates by transferLngLats and transferLngLat, and polygons are
 * closed by closeCoordinates before they are built. Distance checks reproject both geometries from
 * CRS:84 to EPSG:3857. Length and area reproject to an AUTO:42001 projection parameterised by the
 * geometry's centroid. Every reprojection failure is logged and rethrown as a RuntimeException.
 */
package com.valdanix.zhsw.gsfw.util;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.zhsw.gcgl.enums.SquarePrefixEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

import javax.measure.MetricPrefix;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import si.uom.SI;

public class JtsUtils {
    private static final Logger log = LoggerFactory.getLogger(JtsUtils.class);

    /**
     * Separators for shape text: a comma splits the numbers of one point (lng,lat, or
     * lng,lat,radius for a circle) and a semicolon splits points, as in "120.1,30.2;120.3,30.4".
     */
    public static final String COMMA = ",";

    public static final int TWO = 2;
    public static final int THREE = 3;

    public static final String SEMICOLON = ";";

    /**
     * 在某个轮廓内
     *
     * @param lng           经度
     * @param lat           纬度
     * @param shapeType     轮廓类型
     * @param lngLats       经纬度列表
     * @param limitDistance 限制距离
     * @return boolean
     **/
    public static Boolean isWithinDistance(Double lng, Double lat, ShapeTypeEnum shapeType, String lngLats, Double limitDistance) {
        // A missing point, shape type or shape text yields false rather than an exception.
        // Checking shapeType here also keeps the switch below from throwing a NullPointerException
        // on a null enum.
        if (Objects.isNull(lng) || Objects.isNull(lat) || Objects.isNull(shapeType) || StringUtils.isBlank(lngLats)) {
            return false;
        }
        GeometryFactory geometryFactory = new GeometryFactory();
        Point point = geometryFactory.createPoint(new Coordinate(lng, lat));
        Geometry geometry = null;
        // A null limit means distance 0, so the point must touch or lie inside the shape.
        if (Objects.isNull(limitDistance)) {
            limitDistance = 0d;
        }

        switch (shapeType) {
            case POINT:
                geometry = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                String[] lngLatArray = lngLats.split(COMMA);
                // Circle text must have exactly three comma fields (longitude, latitude and
                // radius), or Assert throws IllegalArgumentException.
                Assert.isTrue(lngLatArray.length == THREE, "圆形只能为经度,纬度,半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString), "经度,纬度,半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geometry = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));
                double radius = NumberUtils.toDouble(radiusString);
                // A circle is tested as its centre point, with the radius added to the limit and
                // truncated to three decimals: limit 10 and radius 5.12345 give 15.123.
                limitDistance = new BigDecimal(limitDistance).add(new BigDecimal(radius)).setScale(3, RoundingMode.DOWN).doubleValue();
                break;
            case LINE:
            case POLYLINE:
                geometry = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                // Polygons and rectangles are closed first because JTS rejects a ring whose last
                // point differs from its first.
                geometry = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            // Any other shape type leaves geometry null, and that null is passed on to the
            // distance check.
            default: break;
        }
        return isWithinDistance(point, geometry, limitDistance);
    }

    /**
     * Projects the geometry around its centroid and converts the planar area with squarePrefix,
     * which defaults to M_SQUARE. A null scale returns the value unrounded. Otherwise it is
     * rounded with roundingMode, or HALF_UP if that is null, so 1234.5678 at scale 2 becomes
     * 1234.57.
     */
    public static Double getArea(Geometry geometry,SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) {
        try {
            Point centroid = geometry.getCentroid();
            // CRS:84 takes coordinates in longitude, latitude order, which matches how
            // Coordinate(lng, lat) is built in this class.
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            // The target projection is parameterised by the centroid's X and Y, so each geometry
            // is measured in a projection built for its own position.
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + centroid.getX() + "," + centroid.getY());
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            Geometry geometryMercator = JTS.transform(geometry, transform);
            double area = SI.SQUARE_METRE.getConverterTo(SI.SQUARE_METRE.prefix(Objects.nonNull(squarePrefix)? squarePrefix : SquarePrefixEnum.M_SQUARE)).convert(geometryMercator.getArea());
            if (Objects.isNull(scale)) {
                return area;
            }
            return BigDecimal.valueOf(area).setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getArea(Geometry geometry,SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Measures length after the same centroid-based projection as getArea. A null metricPrefix
     * keeps metres, and with KILO a 1500 m line gives 1.5 before rounding.
     */
    public static Double getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode) {
        double length;
        try {
            Point centroid = geometry.getCentroid();
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + centroid.getX() + "," + centroid.getY());
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            length = JTS.transform(geometry, transform).getLength();
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
        if (Objects.nonNull(metricPrefix)) {
            length = SI.METRE.getConverterTo(SI.METRE.prefix(metricPrefix)).convert(length);
        }
        if (Objects.isNull(scale)){
            return length;
        }
        return BigDecimal.valueOf(length).setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Reprojects both geometries from CRS:84 to EPSG:3857 and lets JTS compare them, so distance
     * is read in that projection's units. Any exception, checked or not, is logged and rethrown
     * unchecked.
     */
    private static Boolean isWithinDistance(Geometry g1, Geometry g2, Double distance) {
        try {
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            Geometry g1Geo = JTS.transform(g1,transform);
            Geometry g2Geo = JTS.transform(g2,transform);
            return g1Geo.isWithinDistance(g2Geo, distance);
        } catch (Exception e) {
            log.error("JtsUtils.isWithinDistance(Geometry g1, Geometry g2, Double distance) error", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Builds a geometry from shape text using the same parsing as isWithinDistance. A circle
     * yields only its centre point, though its radius must still parse as a number. An unlisted
     * shape type returns null, and a null shapeType makes the switch throw a NullPointerException.
     */
    public static Geometry transferToGeometry(ShapeTypeEnum shapeType, String lngLats) {
        GeometryFactory geometryFactory = new GeometryFactory();
        Geometry geometry = null;
        switch (shapeType) {
            case POINT:
                geometry = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE, "圆形只能为经度,纬度,半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString), "经度,纬度,半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geometry = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));
                break;
            case LINE:
            case POLYLINE:
                geometry = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                geometry = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            default: break;
        }
        return geometry;
    }

    /**
     * Appends a copy of the first coordinate when the last one differs from it by exact X and Y
     * comparison, so three triangle corners become four points. Input that is already closed is
     * returned as the same array.
     */
    private static Coordinate[] closeCoordinates(Coordinate[] coordinates) {
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()){
            return coordinates;
        }
        List<Coordinate> newCoordinates = Lists.newArrayList(coordinates);
        newCoordinates.add(new Coordinate(first.getX(),first.getY()));
        return newCoordinates.toArray(new Coordinate[0]);
    }

    /**
     * Splits points on semicolons. String.split drops trailing empty pieces, so a trailing
     * semicolon is tolerated, but an empty piece in the middle fails the pair check in
     * transferLngLat.
     */
    private static Coordinate[] transferLngLats(String lngLats) {
        List<Coordinate> coordinates = Lists.newArrayList();
        String[] lngLatArray = lngLats.split(SEMICOLON);
        for (String lngLatStr : lngLatArray) {
            coordinates.add(transferLngLat(lngLatStr));
        }
        return coordinates.toArray(new Coordinate[0]);
    }

    /**
     * Requires exactly two comma-separated numbers, otherwise Assert throws
     * IllegalArgumentException. For example, "120.1,30.2" becomes Coordinate(120.1, 30.2), with x
     * as longitude.
     */
    private static Coordinate transferLngLat(String lngLat) {
        String[] lngLatArray = lngLat.split(COMMA);
        Assert.isTrue(lngLatArray.length == TWO, "经纬度只能为经度,纬度的格式");
        String lngString = lngLatArray[0];
        String latString = lngLatArray[1];
        Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString),"经度,纬度只是能是数字");
        double lng = NumberUtils.toDouble(lngString);
        double lat = NumberUtils.toDouble(latString);
        return new Coordinate(lng,lat);
    }
}
