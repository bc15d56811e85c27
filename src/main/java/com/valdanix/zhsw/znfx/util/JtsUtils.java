/*
 * Turns shape strings into JTS geometries and measures them. A point is "lng,lat", lines and
 * polygons are such pairs joined by ";", and a circle is "lng,lat,radius"; malformed text fails
 * the Spring Assert checks with IllegalArgumentException. Geometries are read in CRS:84, whose
 * longitude-first axis order matches Coordinate(x = lng, y = lat). They are then reprojected to
 * EPSG:3857 for distance and within-distance tests, and to a UTM zone at the centroid for area and
 * length. Projection errors are logged and rethrown as RuntimeException.
 */
package com.valdanix.zhsw.znfx.util;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.zhsw.znfx.enums.SquarePrefixEnum;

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
     * 逗号
     */
    public static final String COMMA = ",";

    /**
     * Part count of a point string: longitude and latitude.
     */
    public static final int TWO = 2;

    /**
     * Part count of a circle string: longitude, latitude and radius.
     */
    public static final int THREE = 3;

    /**
     * 分号
     */
    public static final String SEMICOLON = ";";




    /**
     * Returns false for a null point, a null shape type or blank shape text. A null limit is
     * treated as 0, so the point must touch the shape.
     */
    public static Boolean isWithinDistance(Double lng,Double lat, ShapeTypeEnum shapeType, String lngLats, Double limitDistance) {
        if(Objects.isNull(lng) || Objects.isNull(lat) || Objects.isNull(shapeType)|| StringUtils.isBlank(lngLats)){
            return false;
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Point point = geometryFactory.createPoint(new Coordinate(lng, lat));

        Geometry geo2 = null;
        if (Objects.isNull(limitDistance)) {
            limitDistance = 0.0;
        }

        switch (shapeType) {
            case POINT:
                geo2 = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE,"圆形只能为经度" + COMMA + "纬度" + COMMA + "半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString),"经度" + COMMA + "纬度" + COMMA + "半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geo2 = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));

                double radius = NumberUtils.toDouble(radiusString);
                // A circle is tested as its centre, with the limit widened by the radius and
                // truncated to 3 decimals: a limit of 100 and a radius of 50.12345 give 150.123.
                limitDistance = new BigDecimal(limitDistance).add(new BigDecimal(radius)).setScale(3, RoundingMode.DOWN).doubleValue();
                break;
            case LINE:
            case POLYLINE:
                geo2 = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                // JTS needs a closed polygon ring, so the first point is appended when the text
                // leaves the ring open.
                geo2 = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            default:
                break;
        }

        // The limit, with any circle radius folded in, is compared against distance in EPSG:3857
        // units.
        return isWithinDistance(point,geo2,limitDistance);
    }


    /**
     * Returns null when any input is missing; otherwise returns the EPSG:3857 distance from the
     * point to the shape, never below 0.
     */
    public static Double distance(Double lng, Double lat, ShapeTypeEnum shapeType, String lngLats) {

        if(Objects.isNull(lng) || Objects.isNull(lat) || Objects.isNull(shapeType)|| StringUtils.isBlank(lngLats)){

            return null;

        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Point point = geometryFactory.createPoint(new Coordinate(lng, lat));

        Geometry geo2 = null;

        double minusDistance = 0;

        switch (shapeType) {
            case POINT:
                geo2 = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE,"圆形只能为经度" + COMMA + "纬度" + COMMA + "半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString),"经度" + COMMA + "纬度" + COMMA + "半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geo2 = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));

                double radius = NumberUtils.toDouble(radiusString);
                // Subtracting the radius gives the distance to the circle's edge instead of to its
                // centre.
                minusDistance=radius;
                break;
            case LINE:
            case POLYLINE:
                geo2 = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                geo2 = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            default:
                break;
        }

        double distance = calDistance(point, geo2);

        distance = distance-minusDistance;

        // Points inside a circle go negative and are clamped: a point 80 from the centre with
        // radius 100 gives -20, which is returned as 0.0.
        if (distance> 0){
            return distance;
        }else{
            return 0.0;
        }


    }


    /**
     * 计算两个空间类型距离
     * @param g1
     * @param g2
     * @return
     */
    public static double calDistance(Geometry g1, Geometry g2) {
        try {
            // Both geometries are reprojected into the same planar CRS, so JTS's Cartesian
            // distance comes out in projected metres instead of degrees.
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);

            Geometry g1Geo = JTS.transform(g1, transform);
            Geometry g2Geo = JTS.transform(g2, transform);

            return g1Geo.distance(g2Geo);
        } catch (Exception e) {
            log.error("JtsUtils.isWithinDistance(Geometry g1, Geometry g2, Double distance) error", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Area of a lng/lat geometry in the chosen square unit, square metres by default, measured in
     * the local UTM zone around its centroid.
     */
    public static Double getArea(Geometry geometry, SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) {
        try {
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            // AUTO:42001 takes the centroid's longitude and then latitude, and builds the UTM zone
            // that contains it.
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + geometry.getCentroid().getX() + "," + geometry.getCentroid().getY());
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);

            Geometry geometryMercator = JTS.transform(geometry, transform);

            // Converts square metres into the unit formed by applying the given prefix, or
            // M_SQUARE when it is null, to SQUARE_METRE.
            double area = SI.SQUARE_METRE.getConverterTo(SI.SQUARE_METRE.prefix(Objects.nonNull(squarePrefix)?squarePrefix:SquarePrefixEnum.M_SQUARE)).convert(geometryMercator.getArea());

            // A null scale skips rounding; otherwise the mode defaults to HALF_UP, so 1234.5678 at
            // scale 2 becomes 1234.57.
            if (Objects.isNull(scale)) {
                return area;
            }else{
                return BigDecimal.valueOf(area).setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
            }
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getArea(Geometry geometry,SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Length in metres, measured in the local UTM zone around the geometry's centroid, then
     * rescaled only when a prefix is given.
     */
    public static Double getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode){
        double length;
        try {
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + geometry.getCentroid().getX() + "," + geometry.getCentroid().getY());
            // Same local-UTM reprojection as getArea; the length here is in metres.
            length = JTS.transform(geometry, CRS.findMathTransform(sourceCrs, targetCrs, false)).getLength();
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
        if(Objects.nonNull(metricPrefix)){
            // With a KILO prefix, 1534.2 m becomes 1.5342; with no prefix, the value stays in
            // metres.
            length = SI.METRE.getConverterTo(SI.METRE.prefix(metricPrefix)).convert(length);
        }
        if (Objects.isNull(scale)) {
            return length;
        }else{
            // Rounding follows getArea: a null scale means no rounding, and the mode defaults to
            // HALF_UP.
            return BigDecimal.valueOf(length).setScale(scale, Objects.nonNull(roundingMode)?roundingMode:RoundingMode.HALF_UP).doubleValue();
        }
    }

    /**
     * Reprojects both shapes to EPSG:3857 and applies JTS isWithinDistance, which is true when the
     * distance is less than or equal to the limit, so a distance of exactly the limit passes.
     */
    private static Boolean isWithinDistance(Geometry g1, Geometry g2, Double distance) {
        try {
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);

            Geometry g1Geo = JTS.transform(g1, transform);
            Geometry g2Geo = JTS.transform(g2, transform);
            return g1Geo.isWithinDistance(g2Geo, distance);
        } catch (Exception e) {
            log.error("JtsUtils.isWithinDistance(Geometry g1, Geometry g2, Double distance) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the geometry without measuring it; a circle yields only its centre point, and its
     * radius is validated and then dropped. shapeType must be non-null, because switching on a
     * null enum throws NullPointerException; types outside the listed cases return null.
     */
    public static Geometry transferToGeometry(ShapeTypeEnum shapeType, String lngLats) {
        GeometryFactory geometryFactory = new GeometryFactory();

        Geometry geo2 = null;
        switch (shapeType) {
            case POINT:
                geo2 = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE,"圆形只能为经度" + COMMA + "纬度" + COMMA + "半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString),"经度" + COMMA + "纬度" + COMMA + "半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geo2 = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));

                break;
            case LINE:
            case POLYLINE:
                geo2 = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                geo2 = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            default:
                break;
        }
        return geo2;
    }

    /**
     * Returns the array unchanged when its first and last points have exactly equal x and y;
     * otherwise returns a copy with the first point appended. The array must hold at least one
     * point.
     */
    private static Coordinate[] closeCoordinates(Coordinate[] coordinates) {
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        List<Coordinate> newCoordinates = Lists.newArrayList(coordinates);
        newCoordinates.add(new Coordinate(first.getX(), first.getY()));
        return newCoordinates.toArray(new Coordinate[0]);
    }

    private static Coordinate[] transferLngLats(String lngLats) {
        List<Coordinate> coordinates = Lists.newArrayList();
        // "120.1,30.2;120.3,30.4" yields two coordinates; String.split drops trailing empty parts,
        // so a final ";" adds none.
        for (String lngLatStr : lngLats.split(SEMICOLON)) {
            coordinates.add(transferLngLat(lngLatStr));
        }

        return coordinates.toArray(new Coordinate[0]);
    }

    private static Coordinate transferLngLat(String lngLat) {
        String[] lngLatArray = lngLat.split(COMMA);
        Assert.isTrue(lngLatArray.length == TWO,"经纬度只能为经度" + COMMA + "纬度的格式");
        String lngString = lngLatArray[0];
        String latString = lngLatArray[1];
        Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString),"经度" + COMMA + "纬度只是能是数字");
        double lng = NumberUtils.toDouble(lngString);
        double lat = NumberUtils.toDouble(latString);
        return new Coordinate(lng, lat);
    }



}
