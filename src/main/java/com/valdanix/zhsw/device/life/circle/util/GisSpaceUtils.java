/*
 * Converts between longitude/latitude text and spatial forms. The generate methods build WKT
 * strings: MULTILINESTRING of two-point segments, a closed POLYGON, or a POINT. fromCoordinates
 * and getGeoLocation turn ";"-separated "lng,lat" pairs into JTS geometries. getGeometryInfoDto
 * goes the other way: it flattens a geometry's coordinates, infers point, polyline or polygon from
 * them, and returns them in the requested coordinate system. It writes shape names in lower case,
 * and getGeoLocation upper-cases them before lookup.
 */
package com.valdanix.zhsw.device.life.circle.util;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.zhsw.znfx.dto.coordinate.LngLatAllDTO;
import com.valdanix.zhsw.znfx.dto.coordinate.LngLatBaseDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.device.life.circle.enums.GisCategoryEnum;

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

public class GisSpaceUtils {

    private static final String POLYGON = "POLYGON";

    private static final String MULTILINESTRING = "MULTILINESTRING";

    /**
     * Shared by every geometry built here, so all results carry SRID 4326 with the default
     * floating precision model.
     */
    private static final GeometryFactory GEOMETRY_FACTORY = new GeometryFactory(new PrecisionModel(), 4326);

    /**
     * 生成多段线的空间坐标
     *
     * @param longLatIdentify 经纬度标识，如：[[175.253586,-38.092835],[175.253717,-38.092904],[175.25387,-38.093407]]
     * @return 空间坐标，如：MULTILINESTRING((175.253586 -38.092835,175.253717 -38.092904),(175.253717 -38.092904,175.25387 -38.093407))
     */
    public static String generateSpatialCoordinateLineParameters(String longLatIdentify) {
        if (StrUtil.isNotBlank(longLatIdentify)) {
            // Stripping the outer brackets and splitting on "],[" turns "[[1,2],[3,4],[5,6]]" into
            // "1,2", "3,4" and "5,6", which become MULTILINESTRING((1 2,3 4),(3 4,5 6)).
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            return generateSpatialCoordinateParameters(longLatSz, MULTILINESTRING);
        }
        return null;
    }

    /**
     * 生成多边形的空间坐标
     *
     * @param longLatIdentify 经纬度标识，如：[[175.253586,-38.092835],[175.253717,-38.092904],[175.25387,-38.093407]]
     * @return 空间坐标，如：POLYGON((175.253586 -38.092835,175.253717 -38.092904,175.25387 -38.093407,175.253586 -38.092835))
     */
    public static String generateSpatialCoordinatePolygonParameters(String longLatIdentify) {
        if (StrUtil.isNotBlank(longLatIdentify)) {
            String[] longLatSz = longLatIdentify.replace("[[", "").replace("]]", "").split("],\\[");
            // Covers input made only of separators, which splits into no pieces.
            if (longLatSz.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder(POLYGON).append("((");
            for (String longLat : longLatSz) {
                sb.append(longLat.replace(",", " ")).append(",");
            }
            // Closes the ring only when the last point differs from the first as text, so
            // [[1,2],[3,4],[5,6]] yields POLYGON((1 2,3 4,5 6,1 2)). Note that "1,2" and "1.0,2"
            // count as different.
            if (!longLatSz[0].equals(longLatSz[longLatSz.length - 1])) {
                sb.append(longLatSz[0].replace(",", " ")).append(",");
            }
            // Removes the comma left after the last point.
            sb.deleteCharAt(sb.length() - 1);
            return sb.append("))").toString();
        }
        return null;
    }

    /**
     * 根据线的起始点经纬度生成空间坐标
     *
     * @param sx 起始点经度
     * @param sy 起始点纬度
     * @param ex 结束点经度
     * @param ey 结束点纬度
     * @return 空间坐标，如：MULTILINESTRING((123.12 31.23,123.133 31.2234))
     */
    public static String generateSpatialCoordinateLineParameters(String sx, String sy, String ex, String ey) {
        if (sx == null || sy == null || ex == null || ey == null) {
            return null;
        }
        return generateSpatialCoordinateParameters(
                new String[]{String.join(",", sx, sy), String.join(",", ex, ey)},
                MULTILINESTRING);
    }

    /**
     * 根据线的起始点经纬度生成空间坐标
     *
     * @param sx 起始点经度
     * @param sy 起始点纬度
     * @param ex 结束点经度
     * @param ey 结束点纬度
     * @return 空间坐标，如：MULTILINESTRING((123.12 31.23,123.133 31.2234))
     */
    public static String generateSpatialCoordinateLineParameters(Double sx, Double sy, Double ex, Double ey) {
        if (sx == null || sy == null || ex == null || ey == null) {
            return null;
        }
        // Double.toString gives exponent notation, such as 1.0E-4, for very small or very large
        // values, and that text goes straight into the result.
        return generateSpatialCoordinateParameters(
                new String[]{String.join(",", sx.toString(), sy.toString()), String.join(",", ex.toString(), ey.toString())},
                MULTILINESTRING);
    }

    /**
     * 根据带逗号的经纬度数组生成空间坐标，相邻两点组成一段
     *
     * @param longLatSz 经纬度标识，如：["175.253586,-38.092835","175.253717,-38.092904","175.25387,-38.093407"]
     * @param fun       方法的名称：如POLYGON等
     * @return 空间坐标，如：POLYGON((175.253586 -38.092835,175.253717 -38.092904),(175.253717 -38.092904,175.25387 -38.093407))
     */
    public static String generateSpatialCoordinateParameters(String[] longLatSz, String fun) {
        if (longLatSz == null || longLatSz.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(fun);
        sb.append("(");
        // Each adjacent pair becomes its own parenthesised group, so n points give n - 1 groups
        // with shared points repeated. Only the trailing comma is trimmed afterwards.
        for (int i = 0; i < longLatSz.length; i++) {
            if (i < longLatSz.length - 1) {
                sb.append("(").append(longLatSz[i].replace(",", " ")).append(",")
                        .append(longLatSz[i + 1].replace(",", " ")).append("),");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        return sb.toString();
    }

    public static String generateSpatialCoordinatePointParameters(Double x, Double y) {
        // For example, 120.5 and 31.2 give POINT(120.5 31.2).
        return "POINT(" + x + " " + y + ")";
    }

    /**
     * 从经纬度点集合生成gis
     *
     * @param type                几何类型
     * @param coordinatePairArray 经纬度点集合
     * @return 带有空间坐标系对象
     */
    public static Geometry fromCoordinates(GisCategoryEnum type, String[] coordinatePairArray) {
        // Assert.notEmpty throws IllegalArgumentException for a null or empty array before the
        // try, so that case is not rewrapped.
        Assert.notEmpty(coordinatePairArray, "点位信息不可为空");

        try {
            Coordinate[] coordinates = Arrays.stream(coordinatePairArray)
                    .filter(pair -> StringUtils.hasText(pair) && pair.contains(","))
                    .map(pair -> {
                        String[] coordinate = pair.split(",");
                        return new Coordinate(Double.parseDouble(coordinate[0]), Double.parseDouble(coordinate[1]));
                    })
                    .toArray(Coordinate[]::new);

            // Any failure inside the try becomes an IllegalStateException that drops the cause.
            // This includes a null type, no coordinates left after filtering, a non-numeric value,
            // or a shape JTS rejects. POINT uses only the first coordinate, and other enum
            // constants give null.
            return switch (type) {
                case POINT -> GEOMETRY_FACTORY.createPoint(coordinates[0]);
                case POLYLINE -> GEOMETRY_FACTORY.createMultiLineString(constructLineStr(coordinates));
                case POLYGON -> GEOMETRY_FACTORY.createPolygon(constructCoordinates(coordinates));
                default -> null;
            };
        } catch (Exception e) {
            throw new IllegalStateException("转换经纬度出错");
        }
    }

    /**
     * A JTS polygon shell must be closed, and closure is decided by exact equality of x and y. For
     * example, (0,0),(1,0),(1,1) gains a copy of (0,0) and becomes four points, while an already
     * closed array is returned unchanged.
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
     * All coordinates go into one LineString, so the MultiLineString built from it has exactly one
     * part. Passing GEOMETRY_FACTORY keeps SRID 4326.
     */
    private static LineString[] constructLineStr(Coordinate[] coordinates) {
        List<LineString> list = new ArrayList<>();
        CoordinateArraySequence sequence = new CoordinateArraySequence(coordinates);
        LineString lineString = new LineString(sequence, GEOMETRY_FACTORY);
        list.add(lineString);
        return list.toArray(LineString[]::new);
    }

    /**
     * 描述：生成Geometry坐标
     */
    public static Geometry getGeoLocation(GeometryInfoDTO dto) {
        if (StrUtil.isNotEmpty(dto.getLngLats())) {
            String[] coordinatePair = dto.getLngLats().split(";");
            // type is upper-cased so that lower-case names, such as those written by
            // getLngLatBaseDTO, can be resolved.
            return GisSpaceUtils.fromCoordinates(GisCategoryEnum.findByName(dto.getType().toUpperCase()), coordinatePair);
        }
        return null;
    }

    public static Geometry getGeoLocation(GisCategoryEnum categoryEnum, String lonAndLat) {
        // 示例输入：120.715325538176221,31.270332335294095，多个经纬度之间使用";"分割
        if (StrUtil.isNotEmpty(lonAndLat)) {
            String[] coordinatePair = lonAndLat.split(";");
            return GisSpaceUtils.fromCoordinates(categoryEnum, coordinatePair);
        }
        return null;
    }

    /**
     * 描述：将Geometry按坐标类型转换为坐标信息
     */
    @org.springframework.lang.Nullable
    public static GeometryInfoDTO getGeometryInfoDto(String cordType, Geometry geoLocation) {
        // A null geometry yields null. Coordinates are flattened to "x,y" strings, so a polygon
        // keeps its closing point and a multi-part geometry loses its part boundaries.
        if (Objects.nonNull(geoLocation)) {
            List<String> locationList = new ArrayList<>();
            for (Coordinate coordinate : geoLocation.getCoordinates()) {
                locationList.add(coordinate.getX() + "," + coordinate.getY());
            }
            GeometryInfoDTO geometryInfoDTO = new GeometryInfoDTO();
            // An empty type defaults to the gps key. A whitespace-only type passes this check but
            // fails hasText below, so it takes the raw-output branch.
            if (org.springframework.util.StringUtils.isEmpty(cordType)) {
                cordType = CoordtypeEnum.gps.getKey();
            }
            geometryInfoDTO.setCoordType(cordType);

            if (StringUtils.hasText(cordType)) {
                LngLatBaseDTO lngLatBaseDTO = getLngLatBaseDTO(String.join(";", locationList));
                LngLatAllDTO lngLatAllDTO = lngLatBaseDTO.transferToLngLatAll();

                CoordtypeEnum coordtypeEnum = CoordtypeEnum.getByKey(cordType);
                // Picks the converted string matching the requested key. A key outside these three
                // cases leaves lngLats unset.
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
                }
                geometryInfoDTO.setType(lngLatBaseDTO.getShapeType());
            } else {
                // 坐标类型为空白时，直接按wgs84输出
                geometryInfoDTO.setLngLats(String.join(";", locationList));
                geometryInfoDTO.setCoordType(CoordtypeEnum.gps.getKey());
            }
            return geometryInfoDTO;
        }
        return null;
    }

    private static LngLatBaseDTO getLngLatBaseDTO(String lngLats) {
        LngLatBaseDTO lngLatBaseDTO = new LngLatBaseDTO();
        // str格式： 120.715325538176221,31.270332335294095；目前默认为wgs84坐标系
        lngLatBaseDTO.setLngLats(lngLats);
        lngLatBaseDTO.setCordType(CoordtypeEnum.gps.getKey());
        // 判断几何类型
        int pointNums = lngLats.split(";").length;
        lngLatBaseDTO.setShapeType(
                pointNums == 1 ? GisCategoryEnum.POINT.name().toLowerCase() :
                        (pointNums >= 3 & lngLats.split(";")[0].equals(lngLats.split(";")[pointNums - 1]) ?
                                GisCategoryEnum.POLYGON.name().toLowerCase() : GisCategoryEnum.POLYLINE.name().toLowerCase()));
        return lngLatBaseDTO;
    }

}
