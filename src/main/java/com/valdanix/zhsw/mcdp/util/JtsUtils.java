/*
 * Geometry helpers for lng/lat shapes given as text: "lng,lat" pairs joined by ";", or
 * "lng,lat,radius" for a circle. isWithinDistance and transferToGeometry parse that text into JTS
 * geometries through the same private helpers, and getArea and getLength measure existing
 * geometries in metric units. Distance checks project both shapes to EPSG:3857 first, while area
 * and length project to an AUTO:42001 UTM zone centred on the geometry's centroid. Bad text fails
 * through Spring Assert with IllegalArgumentException, and projection failures are rethrown as
 * RuntimeException.
 */
package com.valdanix.zhsw.mcdp.util;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.zhsw.mcdp.enums.SquarePrefixEnum;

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
     * Separators and part counts shared by the parsers: a point has two comma parts, a circle
     * three, and points in a list are split by semicolons.
     */
    public static final String COMMA = ",";
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final String SEMICOLON = ";";

    /**
     * 判断坐标是否在图形范围内
     *
     * @param lng           坐标经度
     * @param lat           坐标纬度
     * @param shapeType     图形类型
     * @param lngLats       图形配置
     * @param limitDistance 误差距离
     */
    public static Boolean isWithinDistance(Double lng, Double lat, ShapeTypeEnum shapeType, String lngLats, Double limitDistance) {
        // Missing input returns false at once, before any text is parsed.
        if (Objects.isNull(lng) || Objects.isNull(lat) || Objects.isNull(shapeType) || StringUtils.isBlank(lngLats)) {
            return false;
        }

        GeometryFactory geometryFactory = new GeometryFactory();
        Point point = geometryFactory.createPoint(new Coordinate(lng, lat));
        Geometry geometry = null;
        // A null tolerance means the point must touch or lie inside the shape.
        if (Objects.isNull(limitDistance)) {
            limitDistance = 0D;
        }
        switch (shapeType) {
            case POINT:
                geometry = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            case CIRCLE:
                // The circle is its centre point; the radius is folded into the allowed distance
                // below instead of building a disc.
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE, "圆形只能为经度,纬度,半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString), "经度,纬度,半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                geometry = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));
                double radius = NumberUtils.toDouble(radiusString);
                // Tolerance and radius are added, then cut to three decimals: a tolerance of 5 and
                // a radius of 100.12345 give 105.123.
                limitDistance = new BigDecimal(limitDistance).add(new BigDecimal(radius)).setScale(3, RoundingMode.DOWN).doubleValue();
                break;
            case LINE:
            case POLYLINE:
                geometry = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            // A rectangle is read as its corner list, exactly like a polygon, and closed if its
            // last corner differs from its first.
            case RECTANGLE:
            case POLYGON:
                Coordinate[] coordinates = transferLngLats(lngLats);
                geometry = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            // Shape types not listed here leave geometry null.
            default:
                break;
        }
        // Both shapes are measured in EPSG:3857 units, which stretch with latitude: at 60 degrees
        // the scale factor is 2, so a limit of 100 there covers about 50 metres on the ground.
        return isWithinDistance(point, geometry, limitDistance);
    }

    /**
     * 获取面积  单位平方米
     *
     * @param geometry     经纬度多边形
     * @param squarePrefix 需要的平方单位
     * @param scale        精度
     * @param roundingMode 是否四舍五入  默认四舍五入
     */
    public static Double getArea(Geometry geometry, SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) {
        // CRS:84 takes x as longitude and y as latitude, matching how coordinates are built here;
        // AUTO:42001 is a transverse Mercator zone centred at the given lng,lat, so areas near the
        // shape come out in square metres with little distortion.
        try {
            // 经纬度坐标
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            // 投影坐标
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + geometry.getCentroid().getX() + "," + geometry.getCentroid().getY());
            // 创建坐标转换对象
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);

            // 将经纬度多边形转换为投影坐标多边形
            Geometry geometryMercator = JTS.transform(geometry, transform);

            // 计算多边形面积 平方米
            double area = SI.SQUARE_METRE.getConverterTo(SI.SQUARE_METRE.prefix(Objects.nonNull(squarePrefix) ? squarePrefix : SquarePrefixEnum.M_SQUARE)).convert(geometryMercator.getArea());
            // Without a scale the converted value is returned unrounded.
            if (Objects.isNull(scale)) {
                return area;
            }
            // Rounding defaults to HALF_UP: 1234.5678 at scale 2 gives 1234.57.
            return BigDecimal.valueOf(area).setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getArea(Geometry geometry,SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取长度  单位米
     *
     * @param geometry     经纬度线
     * @param metricPrefix 需要的米单位
     * @param scale        精度
     * @param roundingMode 是否四舍五入  默认四舍五入
     */
    public static Double getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode) {
        // The lng/lat geometry is projected to a local UTM zone around its centroid, so the length
        // is in metres before the prefix conversion.
        double length;
        try {
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("AUTO:42001," + geometry.getCentroid().getX() + "," + geometry.getCentroid().getY());
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            length = JTS.transform(geometry, transform).getLength();
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale, RoundingMode roundingMode) error", e);
            throw new RuntimeException(e);
        }
        // With no prefix the result stays in metres; with MetricPrefix.KILO, 1500 becomes 1.5.
        if (Objects.nonNull(metricPrefix)) {
            length = SI.METRE.getConverterTo(SI.METRE.prefix(metricPrefix)).convert(length);
        }
        if (Objects.isNull(scale)) {
            return length;
        }
        // Same rounding rule as getArea: 0.12345 at scale 3 with the default HALF_UP gives 0.123.
        return BigDecimal.valueOf(length).setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 判断两个图形是否在一定距离内
     *
     * @param g1       图形一
     * @param g2       图形二
     * @param distance 距离
     */
    private static Boolean isWithinDistance(Geometry g1, Geometry g2, Double distance) {
        // Any failure, including one raised from a null geometry, is logged and rethrown as
        // RuntimeException.
        try {
            // 经纬度坐标
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            // 投影坐标
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            // 创建坐标转换对象
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            // 经纬度转投影
            Geometry g1Geo = JTS.transform(g1, transform);
            Geometry g2Geo = JTS.transform(g2, transform);
            // True when the shortest distance between the projected shapes is at most the limit; a
            // point inside a polygon has distance 0, so it always passes.
            return g1Geo.isWithinDistance(g2Geo, distance);
        } catch (Exception e) {
            log.error("JtsUtils.isWithinDistance(Geometry g1, Geometry g2, Double distance) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据图形类型获取对应的图形
     *
     * @param shapeType 图形类型
     * @param lngLats   图形经纬
     */
    public static Geometry transferToGeometry(ShapeTypeEnum shapeType, String lngLats) {
        // A null shapeType makes the switch throw NullPointerException, and unlisted types return
        // null. Parsing matches isWithinDistance, but a circle yields only its centre point: the
        // radius must be numeric yet does not change the result.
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
            default:
                break;
        }
        return geometry;
    }

    /**
     * 闭合图形
     */
    private static Coordinate[] closeCoordinates(Coordinate[] coordinates) {
        // An empty array fails here with an index error. First and last are compared by exact x
        // and y, so a ring that ends a tiny step away from its start still gets a closing point.
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        List<Coordinate> newCoordinates = Lists.newArrayList(coordinates);
        // Appends a copy of the first corner to close the ring: four rectangle corners become five
        // points, and a three-point triangle becomes the four points a JTS polygon ring needs.
        newCoordinates.add(new Coordinate(first.getX(), first.getY()));
        return newCoordinates.toArray(new Coordinate[0]);
    }

    /**
     * 集合坐标转换
     */
    private static Coordinate[] transferLngLats(String lngLats) {
        List<Coordinate> coordinates = Lists.newArrayList();
        // Each ";" segment must be a full "lng,lat" pair; a trailing ";" is dropped by split, but
        // an empty segment in the middle fails the two-part assert.
        for (String lngLatStr : lngLats.split(SEMICOLON)) {
            coordinates.add(transferLngLat(lngLatStr));
        }
        return coordinates.toArray(new Coordinate[0]);
    }

    /**
     * 点坐标转换
     */
    private static Coordinate transferLngLat(String lngLat) {
        // Exactly two comma parts are accepted, so "lng,lat,radius" is rejected here.
        String[] lngLatArray = lngLat.split(COMMA);
        Assert.isTrue(lngLatArray.length == TWO, "经纬度只能为经度,纬度的格式");
        String lngString = lngLatArray[0];
        String latString = lngLatArray[1];
        Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString), "经度,纬度只是能是数字");
        double lng = NumberUtils.toDouble(lngString);
        double lat = NumberUtils.toDouble(latString);
        return new Coordinate(lng, lat);
    }

}
