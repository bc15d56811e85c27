/*
 * Converts coordinate text to and from spatial forms. The generate methods build WKT-style text
 * (POINT, MULTILINESTRING, POLYGON) from longitude/latitude strings. fromCoordinates and
 * getGeoLocation build JTS geometries with SRID 4326 from "lng,lat;lng,lat" text.
 * getGeometryInfoDto turns a geometry back into a GeometryInfoDTO in the requested coordinate
 * system. The text line builders split a polyline into two-point segments, while the JTS path
 * keeps it as one LineString, and polygons are closed by repeating the first point when it differs
 * from the last.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.psfw.dto.http.zhswjcss.LngLatAllDTO;
import com.valdanix.zhsw.psfw.dto.http.zhswjcss.LngLatBaseDTO;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;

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
 * @Description gis相关工具类的封装
 */
public class GisSpaceUtils {

    //存放面状空间参数的前缀字符串
    private static final String POLYGON = "POLYGON";

    //存放线状空间参数的前缀字符串
    private static final String MULTILINESTRING = "MULTILINESTRING";

    /**
     * Shared by every geometry built here, so all of them carry SRID 4326 and the default floating
     * precision model.
     */
    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory(new PrecisionModel(), 4326);


    /**
     * @Description 拼接点坐标小数点的算法 注:传的小数点位数多少，生成的小数就是多少为
     */
    public static String generateSpatialCoordinateLineParameters(String longLatIdentify) {
        if (StrUtil.isNotBlank(longLatIdentify)) {
            // Input like [[x1,y1],[x2,y2],[x3,y3]] loses its outer brackets and splits into x1,y1,
            // x2,y2 and x3,y3, which become MULTILINESTRING((x1 y1,x2 y2),(x2 y2,x3 y3)).
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            String param = generateSpatialCoordinateParameters(longLatSz,MULTILINESTRING);
            return param;
        }
        return null;
    }



    /**
     * @Description 拼接点坐标小数点的算法 注:传的小数点位数多少，生成的小数就是多少为
     */
    public static String generateSpatialCoordinatePolygonParameters(String longLatIdentify) {
        if (StrUtil.isNotBlank(longLatIdentify)) {
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            List<String> points = new ArrayList<>();
            for (String longLat : longLatSz) {
                points.add(longLat.replace(",", " "));
            }
            // The ring is closed by comparing text, so "1 2" and "1.0 2" count as different and
            // get a closing copy appended. Example: [[1,2],[3,4],[5,6]] becomes POLYGON((1 2,3 4,5
            // 6,1 2)).
            if (!points.get(0).equals(points.get(points.size() - 1))) {
                points.add(points.get(0));
            }
            String param = POLYGON + "((" + String.join(",", points) + "))";
            return param;
        }
        return null;

    }

    /**
     * @Description 将起止点经纬度拼接为线状空间参数字符串
     */
    public static String generateSpatialCoordinateLineParameters(String sx, String sy, String ex, String ey) {
        String startXY = null;
        String endXY = null;
        // Any null argument gives null; otherwise the result is the single segment
        // MULTILINESTRING((sx sy,ex ey)).
        if (sx != null && sy != null && ex != null && ey != null) {
            startXY = String.join(",", sx, sy);
            endXY = String.join(",", ex, ey);
            String[] xy = new String[2];
            xy[0] = startXY;
            xy[1] = endXY;
            return generateSpatialCoordinateParameters(xy,MULTILINESTRING);
        }
        return null;
    }

    public static String generateSpatialCoordinateLineParameters(Double sx, Double sy, Double ex, Double ey) {
        String startXY = null;
        String endXY = null;
        if (sx != null && sy != null && ex != null && ey != null) {
            // Double.toString writes 120 as 120.0 and uses exponent notation below 0.001 or from
            // 10 million upward, and that text goes into the result unchanged.
            startXY = String.join(",", sx.toString(), sy.toString());
            endXY = String.join(",", ex.toString(), ey.toString());
            String[] xy = new String[2];
            xy[0] = startXY;
            xy[1] = endXY;
            return generateSpatialCoordinateParameters(xy,MULTILINESTRING);
        }
        return null;
    }

    /**
     * Each consecutive pair of points becomes its own two-point segment, so n points give n-1
     * segments. Every segment is followed by a comma, and deleteCharAt removes the last one before
     * the closing parenthesis. A null or empty array returns null.
     */
    public static String generateSpatialCoordinateParameters(String[] longLatSz, String fun){
        if(Objects.nonNull(longLatSz) && longLatSz.length!=0){
            StringBuilder sb = new StringBuilder(fun);
            sb.append("(");
            for (int i = 0; i < longLatSz.length; i++) {
                if (i < longLatSz.length - 1) {
                    sb
                        .append("(")
                        .append(longLatSz[i].replace(",", " ")).append(",")
                        .append(longLatSz[i+1].replace(",", " "))
                    .append("),");
                }
            }
            sb.deleteCharAt(sb.length()-1);
            sb.append(")");
            return sb.toString();
        }
        return null;
    };

    /**
     * @Description 将经纬度点拼接为点坐标形状的字符串
     */
    public static String generateSpatialCoordinatePointParameters(Double x, Double y) {
        // A null coordinate is written as the text null by string concatenation.
        String result = "POINT(" + x + " " + y + ")";
        return result;
    }


    /**
     * 生成空间对象
     *
     * @param type                 生成空间对象类型
     * @param coordinatePairArray 经纬度坐标字符串数组
     */
    public static Geometry fromCoordinates(GisCategoryEnum type, String[] coordinatePairArray) {
        // Throws IllegalArgumentException for a null or empty array before the try block, so this
        // error is not wrapped.
        Assert.notEmpty(coordinatePairArray, "点位信息不可为空");

        try {
            //拆分坐标
            Coordinate[] coordinates = Arrays.stream(coordinatePairArray)
                    .filter(pair -> StringUtils.hasText(pair) && pair.contains(","))
                    .map(pair -> {
                        String[] coordinate = pair.split(",");
                        return new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
                    }).toArray(Coordinate[]::new);

            //生成坐标矩阵
            return switch (type) {
                case POINT -> GEOMETRY_FACTORY.createPoint(coordinates[0]);
                case POLYLINE -> GEOMETRY_FACTORY.createMultiLineString(constructLineStr(coordinates));
                case POLYGON -> GEOMETRY_FACTORY.createPolygon(constructCoordinates(coordinates));
                default -> null;
            };

        } catch (Exception e) {
            // Parse errors, an array emptied by the filter, and geometries JTS rejects all end
            // here as an IllegalStateException without the original cause. Examples of rejected
            // geometries are a one-point line or a ring under four points after closing.
            throw new IllegalStateException("转换经纬度出错");
        }
    }


    /**
     * 闭合面要素坐标点集
     *
     * @param coordinates 坐标点集
     * @return 首尾闭合的坐标点集
     */
    private static Coordinate[] constructCoordinates(Coordinate[] coordinates) {
        // Closing compares exact x and y values: A,B,C becomes a new array A,B,C,A, while A,B,C,A
        // is returned as the same array.
        Coordinate first = coordinates[0];
        Coordinate last = coordinates[coordinates.length - 1];

        if (first.getX() == last.getX() && first.getY() == last.getY()) {
            return coordinates;
        } else {
            Coordinate[] newCoordinates = new Coordinate[coordinates.length + 1];
            System.arraycopy(coordinates, 0, newCoordinates, 0, coordinates.length);
            newCoordinates[coordinates.length] = new Coordinate(first.getX(), first.getY());
            return newCoordinates;
        }
    }


    /**
     * All coordinates go into one LineString, so the returned array always has exactly one
     * element.
     */
    private static LineString[] constructLineStr(Coordinate[] coordinates) {
        List<LineString> list = new ArrayList<>();
        CoordinateArraySequence sequence = new CoordinateArraySequence(coordinates);
        LineString lineString = new LineString(sequence, GEOMETRY_FACTORY);
        list.add(lineString);
        return list.toArray(new LineString[0]);
    }


    /**
     * 获取geo对象，用于保存到dto对象中
     */
    public static Geometry getGeoLocation(GeometryInfoDTO dto) {
        // Returns null when lngLats is empty. The dto type is upper-cased before lookup, which
        // matches the lower-case shape names that getGeometryInfoDto stores.
        Geometry geo = null;
        if (StrUtil.isNotEmpty(dto.getLngLats())) {
            String lonAndLat = dto.getLngLats();
            String[] coordinatePairArray = lonAndLat.split(";");
            geo = GisSpaceUtils.fromCoordinates(GisCategoryEnum.findByName(dto.getType().toUpperCase()), coordinatePairArray);
        }
        return geo;
    }

    public static Geometry getGeoLocation(GisCategoryEnum categoryEnum,String lonAndLat){
        Geometry geo = null;
        if (StrUtil.isNotEmpty(lonAndLat)) {
            String[] coordinatePairArray = lonAndLat.split(";");
            geo = GisSpaceUtils.fromCoordinates(categoryEnum,coordinatePairArray);
        }
        return geo;
    }


    /**
     * Returns null for a null geometry. Coordinates come from getCoordinates, so a polygon
     * includes its repeated closing point. The stored type is re-derived from that point list, not
     * from the geometry class.
     */
    @Nullable
    public static GeometryInfoDTO getGeometryInfoDto(String cordType,Geometry geoLocation) {
        GeometryInfoDTO geometryInfoDTO;
        if (Objects.nonNull(geoLocation)) {
            Coordinate[] lonAndLat = geoLocation.getCoordinates();
            List<String> locationList = new ArrayList<>();
            for (Coordinate coordinate : lonAndLat) {
                locationList.add(coordinate.getX() + "," + coordinate.getY());
            }
            geometryInfoDTO = new GeometryInfoDTO();
            // An empty type defaults to gps. Text that is only whitespace passes this check but
            // then fails hasText, so it takes the else branch, which stores the raw coordinates as
            // gps.
            if(StringUtils.isEmpty(cordType)){
                cordType = CoordtypeEnum.gps.getKey();
            }
            geometryInfoDTO.setCoordType(cordType);
            if (StringUtils.hasText(cordType)) {
                LngLatBaseDTO lngLatBaseDTO = getLngLatBaseDTO(String.join(";", locationList));
                LngLatAllDTO lngLatAllDTO = lngLatBaseDTO.transferToLngLatAll();
                CoordtypeEnum coordtypeEnum  = CoordtypeEnum.getByKey(cordType);
                // The source points are declared as gps, and the field of the converted set that
                // matches the requested type is picked; any other type leaves lngLats unset.
                switch (coordtypeEnum){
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
                geometryInfoDTO.setLngLats(String.join(";", locationList));
                geometryInfoDTO.setCoordType(CoordtypeEnum.gps.getKey());
            }
        }else {
            return null;
        }

        return geometryInfoDTO;
    }

    /**
     * Shape is guessed from the text: one point gives point; three or more points whose first and
     * last entries are textually equal give polygon; anything else, including a closed two-point
     * list, gives polyline. Example: 1,2;3,4;5,6;1,2 has four entries with equal ends, so it is
     * polygon.
     */
    private static LngLatBaseDTO getLngLatBaseDTO(String lngLats) {
        LngLatBaseDTO lngLatBaseDTO = new LngLatBaseDTO();
        lngLatBaseDTO.setLngLats(lngLats);
        lngLatBaseDTO.setCordType(CoordtypeEnum.gps.getKey());

        String shape;
        int pointNums = lngLats.split(";").length;
        if (pointNums == 1) {
            shape = GisCategoryEnum.POINT.name().toLowerCase();
        } else if (pointNums >= 3 & (lngLats.split(";")[0].equals(lngLats.split(";")[pointNums - 1]))) {
            shape = GisCategoryEnum.POLYGON.name().toLowerCase();
        } else {
            shape = GisCategoryEnum.POLYLINE.name().toLowerCase();
        }
        lngLatBaseDTO.setShapeType(shape);
        return lngLatBaseDTO;
    }

}
