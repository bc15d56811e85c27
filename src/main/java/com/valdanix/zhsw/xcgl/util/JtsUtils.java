/*
 * Parses lng/lat text into JTS geometries and measures them, reprojecting from CRS:84 to EPSG:3857
 * for distance tests and areas. A point is written "lng,lat", a line or polygon
 * "lng,lat;lng,lat;...", and a circle "lng,lat,radius". transferLngLat and transferLngLats parse
 * this text, and closeCoordinates closes polygon rings. isWithinDistance builds the point and the
 * shape, adds a circle's radius to the limit and hands both to the private overload that projects
 * and compares them. getArea projects before measuring, while getLength measures in the geometry's
 * own units.
 */
package com.valdanix.zhsw.xcgl.util;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.SquarePrefixEnum;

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
    public static final String COMMA = ",";
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final String SEMICOLON = ";";

    /**
     * @param lng 经度
     * @param lat 纬度
     * @param shapeType 图形类型
     * @param lngLats 对应格式的经纬度
     * @param limitDistance 限制距离
     */
    public static Boolean isWithinDistance(Double lng, Double lat, ShapeTypeEnum shapeType,
        String lngLats, Double limitDistance) {
        // A missing point, shape type or shape text gives false instead of throwing; a null limit
        // counts as 0, so the point must then touch or lie inside the shape.
        if (Objects.isNull(lng) || Objects.isNull(lat) ||
            Objects.isNull(shapeType) || StringUtils.isBlank(lngLats)){
            return false;
        }
        GeometryFactory geometryFactory = new GeometryFactory();
        Point point = geometryFactory.createPoint(new Coordinate(lng, lat));
        Geometry shape = null;
        if (Objects.isNull(limitDistance)){
            limitDistance = 0.0;
        }
        switch (shapeType){
            case POINT:{
                shape = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            }
            case LINE:
            case POLYLINE: {
                shape = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            }
            case RECTANGLE:
            case POLYGON:{
                Coordinate[] coordinates = transferLngLats(lngLats);
                // A JTS polygon shell must be a closed ring, so the first vertex is appended when
                // the text leaves the ring open.
                shape = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            }
            case CIRCLE:{
                String[] lngLatArray = lngLats.split(COMMA);
                // A circle is kept as its centre point, and its radius is added to the limit
                // below, so the test becomes centre distance at most limit plus radius.
                Assert.isTrue(lngLatArray.length == THREE, "圆形只能为经度,纬度,半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) &&
                        NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString), "经度,纬度,半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                shape = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));
                double radius = NumberUtils.toDouble(radiusString);
                //加上半径
                limitDistance = new BigDecimal(limitDistance).add(new BigDecimal(radius)).setScale(3, RoundingMode.DOWN).doubleValue();
                break;
            }
        }
        return isWithinDistance(point, shape, limitDistance);
    }

    /**
     * 对指定的图形计算面积
     * 计算的是墨卡托投影面积，并不是真实面积
     * @param geometry 地理图形
     * @param squarePrefix 前缀
     * @param scale 精度
     * @param roundingMode 取舍方式
     */
    public static Double getArea(Geometry geometry, SquarePrefixEnum squarePrefix, Integer scale,
        RoundingMode roundingMode){
        try {
            // EPSG:3857 is Web Mercator, whose scale grows away from the equator, so the area is
            // larger than the true ground area.
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            // The false flag asks GeoTools for an exact transform, so it fails with
            // FactoryException rather than falling back to a lenient one.
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs, false);
            Geometry geometryMercator = JTS.transform(geometry, transform);
            // The square-metre area is converted to the unit chosen by squarePrefix, with
            // SquarePrefixEnum.M_SQUARE used when it is null.
            double area = SI.SQUARE_METRE.getConverterTo(
                SI.SQUARE_METRE.prefix(Objects.nonNull(squarePrefix) ? squarePrefix : SquarePrefixEnum.M_SQUARE)).
                convert(geometryMercator.getArea());
            // Without a scale the raw value is returned; with one it is rounded to that many
            // decimals, HALF_UP unless a mode is given, so 12.345 at scale 2 gives 12.35.
            if (Objects.isNull(scale)){
                return area;
            }else {
                return BigDecimal.valueOf(area).
                    setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
            }
        } catch (FactoryException | TransformException e) {
            log.error("JtsUtils.getArea(Geometry geometry,SquarePrefixEnum squarePrefix, Integer scale, RoundingMode roundingMode) error",e);
            throw new RuntimeException(e);
        }
    }

    /**
     * No projection is applied here: getLength is in the geometry's own coordinate units, and a
     * metricPrefix converts that value as if it were metres, so 1500 with MetricPrefix.KILO gives
     * 1.5. Scale and rounding follow the same rule as getArea.
     */
    public static Double getLength(Geometry geometry, MetricPrefix metricPrefix, Integer scale,
        RoundingMode roundingMode){
        double length = geometry.getLength();
        if (Objects.nonNull(metricPrefix)){
            length= SI.METRE.getConverterTo(
                SI.METRE.prefix(metricPrefix)).convert(length);
        }
        if (Objects.isNull(scale)){
            return length;
        }else {
            return BigDecimal.valueOf(length).
                setScale(scale, Objects.nonNull(roundingMode) ? roundingMode : RoundingMode.HALF_UP).doubleValue();
        }
    }

    /**
     * Both geometries go from CRS:84, whose lng,lat order matches how each Coordinate is built
     * here, into EPSG:3857 before JTS compares them, so the distance is in projected metres. Both
     * systems are decoded again on every call, and any failure is logged and rethrown as
     * RuntimeException.
     */
    private static Boolean isWithinDistance(Geometry g1, Geometry g2, Double distance){
        try {
            //解析CRS:84坐标系统
            CoordinateReferenceSystem sourceCrs = CRS.decode("CRS:84");
            //解析EPSG:3857坐标系统
            CoordinateReferenceSystem targetCrs = CRS.decode("EPSG:3857");
            //构建一个转换
            MathTransform transform = CRS.findMathTransform(sourceCrs, targetCrs,false);
            //使用该转换对坐标系进行转换
            Geometry g1Geo = JTS.transform(g1, transform);
            Geometry g2Geo = JTS.transform(g2, transform);
            return g1Geo.isWithinDistance(g2Geo, distance);
        }catch (Exception e){
            log.error("JtsUtils.isWithinDistance(Geometry g1, Geometry g2, Double distance) error", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Parses the same text formats as isWithinDistance, without null checks or a distance; for a
     * circle the radius is checked to be numeric but only the centre point is returned.
     */
    public static Geometry transferToGeometry(ShapeTypeEnum shapeType, String lngLats){
        GeometryFactory geometryFactory = new GeometryFactory();
        Geometry shape = null;
        switch (shapeType) {
            case POINT: {
                shape = geometryFactory.createPoint(transferLngLat(lngLats));
                break;
            }
            case LINE:
            case POLYLINE: {
                shape = geometryFactory.createLineString(transferLngLats(lngLats));
                break;
            }
            case RECTANGLE:
            case POLYGON: {
                Coordinate[] coordinates = transferLngLats(lngLats);
                shape = geometryFactory.createPolygon(closeCoordinates(coordinates));
                break;
            }
            case CIRCLE: {
                String[] lngLatArray = lngLats.split(COMMA);
                Assert.isTrue(lngLatArray.length == THREE, "圆形只能为经度,纬度,半径的格式");
                String lngString = lngLatArray[0];
                String latString = lngLatArray[1];
                String radiusString = lngLatArray[2];
                Assert.isTrue(NumberUtils.isParsable(lngString) &&
                        NumberUtils.isParsable(latString) && NumberUtils.isParsable(radiusString), "经度,纬度,半径只是能是数字");
                double geoLng = NumberUtils.toDouble(lngString);
                double geoLat = NumberUtils.toDouble(latString);
                shape = geometryFactory.createPoint(new Coordinate(geoLng, geoLat));
                break;
            }
        }
        return shape;
    }

    /**
     * 闭合
     */
    private static Coordinate[] closeCoordinates(Coordinate[] coordinates) {
        // Needs at least one coordinate. A ring counts as closed only when the first and last x
        // and y match exactly; otherwise a copy of the first is appended to a new array.
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        List<Coordinate> newCoordinates = Lists.newArrayList(coordinates);
        newCoordinates.add(new Coordinate(first.getX(), first.getY()));
        return newCoordinates.toArray(new Coordinate[0]);
    }

    /**
     * Points are split on semicolons, so "120.1,30.2;120.3,30.4" gives two coordinates, and each
     * piece goes through the checks in transferLngLat.
     */
    private static Coordinate[] transferLngLats(String lngLats) {
        List<Coordinate> coordinates = Lists.newArrayList();
        for (String lngLatStr : lngLats.split(SEMICOLON)) {
            coordinates.add(transferLngLat(lngLatStr));
        }
        return coordinates.toArray(new Coordinate[0]);
    }

    private static Coordinate transferLngLat(String lngLat){
        String[] lngLatArray = lngLat.split(COMMA);
        // Spring Assert throws IllegalArgumentException with this message unless the piece has
        // exactly two comma-separated parts.
        Assert.isTrue(lngLatArray.length == TWO, "经纬度只能为经度,纬度的格式");
        String lngString = lngLatArray[0];
        String latString = lngLatArray[1];
        Assert.isTrue(NumberUtils.isParsable(lngString) && NumberUtils.isParsable(latString), "经度,纬度只是能是数字");
        // NumberUtils here is the commons-lang3 class named in the import, which takes precedence
        // over the same-package NumberUtils; the assertion above has already rejected unparsable
        // text.
        double lng = NumberUtils.toDouble(lngString);
        double lat = NumberUtils.toDouble(latString);
        return new Coordinate(lng, lat);
    }
}
