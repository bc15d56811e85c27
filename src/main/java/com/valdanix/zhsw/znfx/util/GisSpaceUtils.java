/*
 * Turns coordinate text into WKT strings and JTS geometries, and turns a geometry back into a
 * coordinate DTO for a requested coordinate system. Bracketed lists such as [[x,y],[x,y]] become
 * WKT text. Semicolon-separated 'x,y' pairs go through getGeoLocation to fromCoordinates, which
 * builds a point, multi-line or closed polygon on one shared factory. getGeometryInfoDto reverses
 * this, listing a geometry's coordinates and choosing a converted form and a shape type from
 * getLngLatBaseDTO.
 */
package com.valdanix.zhsw.znfx.util;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.znfx.dto.coordinate.LngLatAllDTO;
import com.valdanix.zhsw.znfx.dto.coordinate.LngLatBaseDTO;
import com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.znfx.enums.gis.GisCategoryEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.impl.CoordinateArraySequence;
import org.springframework.lang.Nullable;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * gis 空间计算 工具类
 */
public class GisSpaceUtils {

    private static final String POLYGON = "POLYGON" ;
    private static final String MULTILINESTRING = "MULTILINESTRING" ;

    /**
     * Default floating precision model and SRID 4326, so geometries built here carry that SRID.
     */
    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory(new PrecisionModel(), 4326);


    /**
     * 生成空间管线坐标参数
     * @param longLatIdentify 经纬度
     * @return
     */
    public static String generateSpatialCoordinateLineParameters(String longLatIdentify){
        // Strips the outer brackets and splits on '],[' so '[[1,2],[3,4],[5,6]]' becomes '1,2',
        // '3,4' and '5,6'; blank input gives null.
        if (StrUtil.isNotBlank(longLatIdentify)) {
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            return generateSpatialCoordinateParameters(longLatSz, MULTILINESTRING);
        }
        return null;
    }

    /**
     *  生成空间区域坐标参数
     * @param longLatIdentify 经纬度
     * @return
     */
    public static String generateSpatialCoordinatePolygonParameters(String longLatIdentify){
        if (StrUtil.isNotBlank(longLatIdentify)) {
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            if (longLatSz.length == 0) {
                return null;
            }
            // Builds one ring: '[[0,0],[1,0],[1,1]]' becomes 'POLYGON((0 0,1 0,1 1,0 0))'. The
            // first point is appended only when first and last differ as text, so '1,0' and
            // '1.0,0' count as different.
            StringBuilder sb = new StringBuilder(POLYGON).append("((");
            for (String longLat : longLatSz) {
                sb.append(longLat.replace(",", " ")).append(",");
            }
            if (!longLatSz[0].equals(longLatSz[longLatSz.length - 1])) {
                sb.append(longLatSz[0].replace(",", " ")).append(",");
            }
            // Drops the comma left after the last point.
            sb.deleteCharAt(sb.length() - 1);
            return sb.append("))").toString();
        }
        return null;
    }

    /**
     * 生成空间管线参数 4个经纬度
     * @param sx X起
     * @param sy Y起
     * @param ex X讫
     * @param ey Y讫
     * @return java.lang.String
     */
    public static String generateSpatialCoordinateLineParameters(String sx,String sy, String ex, String ey){
        // Any missing coordinate gives null; otherwise the two points form one segment, e.g.
        // 'MULTILINESTRING((1 2,3 4))'.
        if(sx == null || sy == null || ex == null || ey == null){return null;}
        return generateSpatialCoordinateParameters(new String[]{String.join(",", sx, sy), String.join(",", ex, ey)}, MULTILINESTRING);
    }


    /**
     * 生成空间管线参数 4个经纬度
     * @param sx X起
     * @param sy Y起
     * @param ex X讫
     * @param ey Y讫
     * @return java.lang.String
     */
    public static String generateSpatialCoordinateLineParameters(Double sx,Double sy, Double ex, Double ey){
        if(sx == null || sy == null || ex == null || ey == null){return null;}
        // Numbers pass through Double.toString, so 1 is written as '1.0'.
        return generateSpatialCoordinateParameters(new String[]{String.join(",", sx.toString(), sy.toString()), String.join(",", ex.toString(), ey.toString())}, MULTILINESTRING);
    }



    /**
     * 生成空间坐标参数
     * @param longLatSz 经纬度
     * @param fun 空间方法
     * @return
     */
    public static String generateSpatialCoordinateParameters(String[] longLatSz,String fun){
        // Each neighbouring pair of points becomes its own two-point part, so n points yield n-1
        // parts. For '1,2', '3,4', '5,6' the result is 'MULTILINESTRING((1 2,3 4),(3 4,5 6))'.
        // Null or empty input gives null.
        if (ArrayUtil.isEmpty(longLatSz)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(fun);
        sb.append("(");
        for (int i = 0; i < longLatSz.length; i++) {
            if (i < longLatSz.length - 1) {
                sb.append("(").append(longLatSz[i].replace(",", " ")).append(",").append(longLatSz[i + 1].replace(",", " ")).append("),");
            }
        }
        // Removes the comma after the last part before the outer bracket is closed.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        return sb.toString();
    }

    public static String generateSpatialCoordinatePointParameters(Double x,Double y){
        return "POINT(" + x + " " + y + ")";
    }



    public static Geometry fromCoordinates(GisCategoryEnum type, String[] coordinatePairArray) {
        // Null or empty input throws IllegalArgumentException here, before the try block.
        Assert.notEmpty(coordinatePairArray, "点位信息不可为空");
        try {
            // Blank entries and entries without a comma are dropped. Each remaining 'x,y' is
            // parsed into x and y, and any further comma-separated parts are ignored.
            Coordinate[] coordinates = Arrays.stream(coordinatePairArray).filter(pair -> StringUtils.hasText(pair) && pair.contains(",")).map(pair -> {
                String[] coordinate = pair.split(",");
                return new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
            }).toArray(Coordinate[]::new);
            // Any category other than these three yields null.
            return switch (type) {
                case POINT -> GEOMETRY_FACTORY.createPoint(coordinates[0]);
                case POLYLINE -> GEOMETRY_FACTORY.createMultiLineString(constructLineStr(coordinates));
                case POLYGON -> GEOMETRY_FACTORY.createPolygon(constructCoordinates(coordinates));
                default -> null;
            };
        } catch (Exception e) {
            // Failures inside, such as a bad number, no usable pair left or too few points for a
            // polygon ring, all surface as this exception with a fixed message.
            throw new IllegalStateException("转换经纬度出错");
        }

    }

    /**
     * Closes a polygon ring by appending a copy of the first point when the last one differs. For
     * example, (0,0),(1,0),(1,1) becomes four points ending at (0,0), since JTS needs a closed
     * ring.
     */
    private static Coordinate[] constructCoordinates(Coordinate[] coordinates) {
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];
        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        }
        Coordinate[] newCoordinates = new Coordinate[coordinates.length + 1];
        System.arraycopy(coordinates, 0, newCoordinates, 0, coordinates.length);
        newCoordinates[coordinates.length] = new Coordinate(first.getX(), first.getY());
        return newCoordinates;
    }

    /**
     * Puts all coordinates into one LineString and returns it as a one-element array, so a
     * polyline becomes a single-part MultiLineString rather than separate segments.
     */
    private static LineString[] constructLineStr(Coordinate[] coordinates) {
        List<LineString> list = new ArrayList<>();
        CoordinateArraySequence sequence = new CoordinateArraySequence(coordinates);
        LineString lineString = new LineString(sequence, GEOMETRY_FACTORY);
        list.add(lineString);
        return list.toArray(new LineString[0]);
    }

    /**
     * 字符串转Geometry对象
     *
     * @param categoryEnum 几何图形类型
     * @param lonAndLat    经纬度用  ; 拼接
     * @return Geometry
     */
    public static Geometry getGeoLocation(GisCategoryEnum categoryEnum, String lonAndLat) {
        if (StrUtil.isNotEmpty(lonAndLat)) {
            // Pairs are separated by ';', as in '1,2;3,4'; null or empty text gives null.
            String[] coordinatePairArray = lonAndLat.split(";");
            return GisSpaceUtils.fromCoordinates(categoryEnum, coordinatePairArray);
        }
        return null;
    }

    /**
     * 封装 GeometryInfoDTO
     * @param cordType 坐标系
     * @param geoLocation geoLocation
     * @return com.valdanix.zhsw.znfx.dto.response.gis.GeometryInfoDTO
     */
    @Nullable
    public static GeometryInfoDTO getGeometryInfoDto(String cordType, Geometry geoLocation) {
        if (Objects.nonNull(geoLocation)) {
            List<String> locationList = new ArrayList<>();
            // Each coordinate is written as 'x,y'. A JTS polygon repeats its first point at the
            // end, which lets getLngLatBaseDTO classify it as a polygon.
            for (Coordinate coordinate : geoLocation.getCoordinates()) {
                locationList.add(coordinate.getX() + "," + coordinate.getY());
            }
            GeometryInfoDTO geometryInfoDTO = new GeometryInfoDTO();
            // A missing or empty cordType falls back to the gps key.
            if (StringUtils.isEmpty(cordType)) {
                cordType = CoordtypeEnum.gps.getKey();
            }
            geometryInfoDTO.setCordType(cordType);
            if (StringUtils.hasText(cordType)) {
                // The coordinates are tagged as gps and converted to every supported system, and
                // the requested type picks which string goes into lngLats. A type outside the
                // three handled cases leaves lngLats unset.
                LngLatBaseDTO lngLatBaseDTO = getLngLatBaseDTO(String.join(";", locationList));
                LngLatAllDTO lngLatAllDTO = lngLatBaseDTO.transferToLngLatAll();
                CoordtypeEnum coordtypeEnum = CoordtypeEnum.getByKey(cordType);
                switch (coordtypeEnum) {
                    case gps:
                        geometryInfoDTO.setLngLats(lngLatAllDTO.getWgs84());
                        break;
                    case baidu:
                        geometryInfoDTO.setLngLats(lngLatAllDTO.getBd09());
                        break;
                    case gaode:
                        geometryInfoDTO.setLngLats(lngLatAllDTO.getGcj02());
                        break;
                    default:
                        break;
                }
                geometryInfoDTO.setType(lngLatBaseDTO.getShapeType());
            } else {
                // Reached when cordType is non-empty but has no text, such as whitespace only. The
                // raw coordinates are returned unconverted, the type is reset to gps, and no shape
                // type is set.
                geometryInfoDTO.setLngLats(String.join(";", locationList));
                geometryInfoDTO.setCordType(CoordtypeEnum.gps.getKey());
            }
            return geometryInfoDTO;
        }
        return null;
    }

    private static LngLatBaseDTO getLngLatBaseDTO(String lngLats) {
        LngLatBaseDTO lngLatBaseDTO = new LngLatBaseDTO();
        lngLatBaseDTO.setLngLats(lngLats);
        lngLatBaseDTO.setCordType(CoordtypeEnum.gps.getKey());
        // Shape is decided by point count: one point is a point, and three or more with identical
        // first and last text is a polygon; anything else is a polyline. Example:
        // '0,0;1,0;1,1;0,0' has four points and a matching end, so it is 'polygon', while
        // '0,0;1,1' is 'polyline'.
        int pointNums = lngLats.split(";").length;
        lngLatBaseDTO.setShapeType(pointNums == 1 ?
                GisCategoryEnum.POINT.name().toLowerCase() :
                pointNums >= 3 & lngLats.split(";")[0].equals(lngLats.split(";")[pointNums - 1]) ?
                        GisCategoryEnum.POLYGON.name().toLowerCase() :
                        GisCategoryEnum.POLYLINE.name().toLowerCase());
        return lngLatBaseDTO;
    }
}
