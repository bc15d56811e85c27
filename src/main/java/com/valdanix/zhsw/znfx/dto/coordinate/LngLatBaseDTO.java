/*
 * Validates a shape given in one coordinate system and converts each point into all three systems.
 * transferToLngLatAll checks the shape type, the coordinate type and the number of ';'-separated
 * groups. It then hands the groups to generateCircleShape or generateOtherShapeType, which fill
 * three lists in parallel with one formatted entry per group. The lists are joined with ';' into a
 * LngLatAllDTO. Every failed check throws IllegalArgumentException through Spring's Assert, so
 * nothing is returned on bad input.
 */
package com.valdanix.zhsw.znfx.dto.coordinate;

import com.google.common.collect.Lists;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.MapCoordinateConvertUtils;

import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.util.Assert;

/**
 * 单一坐标系下的形状及经纬度
 */
@Data
public class LngLatBaseDTO {

    // 形状
    private String shapeType;

    // 经纬度类型
    private String cordType;

    // 经纬度
    private String lngLats;

    /**
     * <pre>
     * 注意事项:
     *     形状:
     *       取值枚举：点、线、多边形、矩形、圆
     *
     *     经纬度：
     *          每组经纬度用逗号连接，组与组之间用分号分隔。
     *          点：只能一组
     *          线：至少两组
     *          面：多边形，至少三组
     *          矩形：4组
     *          圆: 例如100,10,0.1 含义是经度,纬度,半径
     *
     *     经纬度类型:
     *          取值枚举：gps、baidu、gaode
     *          gps：wgs84
     *          baidu：bd09
     *          gaode：gcj02
     *
     *     返回三种坐标系下的经纬度
     * </pre>
     */
    public LngLatAllDTO transferToLngLatAll() {
        LngLatAllDTO result = new LngLatAllDTO();

        // 参数校验
        Assert.hasText(shapeType, "形状不能为空");
        // The Assert that follows rejects a null result, so an unknown shape key fails here.
        ShapeTypeEnum shapeTypeEnum = ShapeTypeEnum.getByKey(shapeType);
        Assert.notNull(shapeTypeEnum, "不支持" + shapeType + "这种形状");

        Assert.hasText(cordType, "经纬度类型不能为空");
        CoordtypeEnum coordTypeEnum = CoordtypeEnum.getByKey(cordType);
        Assert.notNull(coordTypeEnum, "不支持" + cordType + "这种经纬度类型");

        Assert.hasText(lngLats, "经纬度不能为空");
        // String.split drops trailing empty groups, so "1,2;" counts as one group. An empty group
        // in the middle is kept and later fails the per-group format check.
        String[] lngLatStrs = lngLats.split(";");

        // Only the number of groups is checked here; shape values without a case pass with no
        // count check. A circle counts as one group because its radius sits inside that group.
        switch (shapeTypeEnum) {
            case POINT:
                Assert.isTrue(lngLatStrs.length == 1, "点只能一组经纬度");
                break;
            case LINE:
                Assert.isTrue(lngLatStrs.length >= 2, "多折线至少两组经纬度");
                break;
            case POLYGON:
                Assert.isTrue(lngLatStrs.length >= 3, "多边形至少三组经纬度");
                break;
            case RECTANGLE:
                Assert.isTrue(lngLatStrs.length == 4, "矩形只能四个组经纬度");
                break;
            case CIRCLE:
                Assert.isTrue(lngLatStrs.length == 1, "圆形只能为经度,纬度,半径的格式");
                break;
            default:
                break;
        }

        // Filled in parallel by the generators, with one entry per input group in input order.
        List<String> wgs84List = Lists.newArrayList();
        List<String> gcj02List = Lists.newArrayList();
        List<String> bd09List = Lists.newArrayList();

        // 分种情况 处理经纬度 转换
        if (Objects.equals(ShapeTypeEnum.CIRCLE, shapeTypeEnum)) {
            this.generateCircleShape(coordTypeEnum, lngLatStrs[0], wgs84List, gcj02List, bd09List);
        } else {
            this.generateOtherShapeType(coordTypeEnum, lngLatStrs, wgs84List, gcj02List, bd09List);
        }

        result.setShapeType(shapeType);
        // Example: gps input 120,30 gives the wgs84 text 120.0,30.0, since each double is printed
        // by Double.toString; the other two systems hold converted values.
        result.setWgs84(StringUtils.join(wgs84List, ";"));
        result.setBd09(StringUtils.join(bd09List, ";"));
        result.setGcj02(StringUtils.join(gcj02List, ";"));

        return result;
    }

    /**
     * 生成除去 圆形之后的其他形状
     *
     * @param lngLatStrs 经纬度
     */
    private void generateOtherShapeType(CoordtypeEnum coordTypeEnum, String[] lngLatStrs,
                                        final List<String> wgs84List, final List<String> gcj02List, final List<String> bd09List) {
        double[] wgs84;
        double[] gcj02;
        double[] bd09;

        for (String lngLatStr : lngLatStrs) {
            String[] lngLats = lngLatStr.split(",");
            Assert.isTrue(lngLats.length == 2, "经纬度只能为经度,纬度的格式");

            // 经度 lng longitude
            double lng = NumberUtils.toDouble(lngLats[0]);
            // 纬度 lat latitude
            double lat = NumberUtils.toDouble(lngLats[1]);

            // Reset for each group so that a coordinate type with no branch leaves all three null
            // and adds nothing, instead of repeating the previous group's values.
            bd09 = null;
            wgs84 = null;
            gcj02 = null;
            // The input system's pair is copied as is, and the other two are converted by
            // MapCoordinateConvertUtils from the given lng and lat.
            switch (coordTypeEnum) {
                case gps:
                    wgs84 = new double[]{lng, lat};
                    gcj02 = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
                    bd09 = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
                    break;
                case baidu:
                    wgs84 = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
                    bd09 = new double[]{lng, lat};
                    gcj02 = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);

                    break;
                case gaode:
                    wgs84 = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
                    bd09 = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
                    gcj02 = new double[]{lng, lat};
                    break;
                default:
                    break;
            }

            // An unmatched coordinate type skips all three lists, so the joined results come out
            // empty.
            if (null != wgs84) {
                wgs84List.add(StringUtils.join(ArrayUtils.toObject(wgs84), ","));

            }
            if (null != gcj02) {
                gcj02List.add(StringUtils.join(ArrayUtils.toObject(gcj02), ","));

            }
            if (null != bd09) {
                bd09List.add(StringUtils.join(ArrayUtils.toObject(bd09), ","));
            }
        }
    }

    /**
     * Converts the circle centre the same way as a point and appends the radius unchanged to each
     * system's entry.
     */
    private void generateCircleShape(CoordtypeEnum coordTypeEnum, String lngLatStr,
                                     final List<String> wgs84List, final List<String> gcj02List, final List<String> bd09List) {
        String[] lngLatArr = lngLatStr.split(",");
        Assert.isTrue(lngLatArr.length == 3, "圆形只能为经度,纬度,半径的格式");

        // 经度 lng longitude
        double lng = NumberUtils.toDouble(lngLatArr[0]);
        // 纬度 lat latitude
        double lat = NumberUtils.toDouble(lngLatArr[1]);
        // 半径
        double radius = NumberUtils.toDouble(lngLatArr[2]);

        double[] wgs84 = null;
        double[] gcj02 = null;
        double[] bd09 = null;
        switch (coordTypeEnum) {
            case gps:
                wgs84 = new double[]{lng, lat};
                gcj02 = MapCoordinateConvertUtils.wgs84Togcj02(lng, lat);
                bd09 = MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
                break;
            case baidu:
                wgs84 = MapCoordinateConvertUtils.bd09Towgs84(lng, lat);
                bd09 = new double[]{lng, lat};
                gcj02 = MapCoordinateConvertUtils.bd09Togcj02(lng, lat);

                break;
            case gaode:
                wgs84 = MapCoordinateConvertUtils.gcj02Towgs84(lng, lat);
                bd09 = MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
                gcj02 = new double[]{lng, lat};
                break;
            default:
                break;
        }

        if (null != wgs84) {
            // Example: gps input 120,30,100 gives 120.0,30.0,100.0 for wgs84, and the converted
            // centre followed by ,100.0 for the other two systems.
            wgs84List.add(StringUtils.join(ArrayUtils.toObject(wgs84), ",") + "," + radius);
        }
        if (null != gcj02) {
            gcj02List.add(StringUtils.join(ArrayUtils.toObject(gcj02), ",") + "," + radius);
        }
        if (null != bd09) {
            bd09List.add(StringUtils.join(ArrayUtils.toObject(bd09), ",") + "," + radius);
        }

    }
}
