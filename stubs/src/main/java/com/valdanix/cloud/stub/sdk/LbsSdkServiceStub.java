// Stand-in for the LBS SDK client (ILbsSDKService): coordinate conversion handed on to MapCoordinateConvertUtils; reverse
// geocoding (the map server's address search is not rebuilt) names the address of the nearest facility of stub_sdk_facility.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.util.MapCoordinateConvertUtils;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class LbsSdkServiceStub implements ILbsSDKService {

    /** a point farther than this from every facility gets the nearest address with "附近" (nearby) */
    private static final double NEAR_METRES = 50;

    @Resource
    private NamedParameterJdbcTemplate jdbc;

    @Override
    public List<BasicLocation> coordconvert2(String lngLats, String fromCoordType, String toCoordType) {
        CoordtypeEnum from = coordType(fromCoordType);
        CoordtypeEnum to = coordType(toCoordType);
        List<BasicLocation> result = new ArrayList<>();
        if (StrUtil.isBlank(lngLats)) {
            return result;
        }
        for (String pair : lngLats.split(";")) {
            double[] point = parse(pair);
            double[] done = convert(from, to, point[0], point[1]);
            BasicLocation location = new BasicLocation();
            location.setLongitude(point[0]);
            location.setLatitude(point[1]);
            location.setLongitudeDone(done[0]);
            location.setLatitudeDone(done[1]);
            result.add(location);
        }
        return result;
    }

    @Override
    public List<BasicLocation> coordconvert(List<BasicLocation> locations, String fromCoordType, String toCoordType) {
        CoordtypeEnum from = coordType(fromCoordType);
        CoordtypeEnum to = coordType(toCoordType);
        if (locations != null) {
            for (BasicLocation location : locations) {
                if (location.getLongitude() != null && location.getLatitude() != null) {
                    double[] done = convert(from, to, location.getLongitude(), location.getLatitude());
                    location.setLongitudeDone(done[0]);
                    location.setLatitudeDone(done[1]);
                }
            }
        }
        return locations;
    }

    @Override
    public <T> void coordinateConvert(List<T> items, String fromCoordType, String toCoordType, Function<T, String> getter,
            BiConsumer<T, String> setter) {
        if (CollUtil.isEmpty(items)) {
            return;
        }
        for (T item : items) {
            String lngLats = getter.apply(item);
            if (StrUtil.isNotBlank(lngLats)) {
                StringBuilder done = new StringBuilder();
                for (BasicLocation l : coordconvert2(lngLats, fromCoordType, toCoordType)) {
                    done.append(done.length() == 0 ? "" : ";").append(l.getLongitudeDone()).append(',').append(l.getLatitudeDone());
                }
                setter.accept(item, done.toString());
            }
        }
    }

    @Override
    public List<BasicLocation> geoconvert2(String lngLats, boolean withPois, String coordType) {
        List<BasicLocation> result = coordconvert2(lngLats, coordType, CoordtypeEnum.gps.getKey());
        result.forEach(l -> l.setAddress(nearestAddress(l.getLongitudeDone(), l.getLatitudeDone())));
        return result;
    }

    @Override
    public <T> void reverseGeocoding(List<T> items, String coordType, Function<T, String> getter, BiConsumer<T, String> setter) {
        if (CollUtil.isEmpty(items)) {
            return;
        }
        for (T item : items) {
            String lngLats = getter.apply(item);
            if (StrUtil.isNotBlank(lngLats)) {
                List<BasicLocation> located = geoconvert2(lngLats.split(";")[0], false, coordType);
                setter.accept(item, located.get(0).getAddress());
            }
        }
    }

    /** the address of the facility nearest to the gps point, null when no facility has one */
    private String nearestAddress(double lng, double lat) {
        String best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map<String, Object> row : jdbc.getJdbcTemplate().queryForList(
                "SELECT address, lng_lats FROM stub_sdk_facility WHERE deleted = 0 AND address IS NOT NULL AND lng_lats IS NOT NULL")) {
            double[] p = parse(row.get("lng_lats").toString().split(";")[0]);
            double d = metres(lng, lat, p[0], p[1]);
            if (d < bestDistance) {
                bestDistance = d;
                best = row.get("address").toString();
            }
        }
        return best == null || bestDistance <= NEAR_METRES ? best : best + "附近";
    }

    private static double metres(double lng1, double lat1, double lng2, double lat2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371008.8;
    }

    /** The coordinate type of the key; none given (null), the points stay as they are. */
    private static CoordtypeEnum coordType(String key) {
        if (key == null) {
            return null;
        }
        CoordtypeEnum type = CoordtypeEnum.getByKey(key);
        if (type == null) {
            throw new VortexException("不支持的坐标类型：" + key);
        }
        return type;
    }

    private static double[] parse(String pair) {
        String[] parts = pair.trim().split(",");
        if (parts.length < 2) {
            throw new VortexException("坐标格式错误：" + pair);
        }
        return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static double[] convert(CoordtypeEnum from, CoordtypeEnum to, double lng, double lat) {
        if (from == to || from == null || to == null) {
            return new double[] {lng, lat};
        }
        switch (from) {
            case gps:
                return to == CoordtypeEnum.gaode ? MapCoordinateConvertUtils.wgs84Togcj02(lng, lat) : MapCoordinateConvertUtils.wgs84Tobd09(lng, lat);
            case gaode:
                return to == CoordtypeEnum.gps ? MapCoordinateConvertUtils.gcj02Towgs84(lng, lat) : MapCoordinateConvertUtils.gcj02Tobd09(lng, lat);
            default:
                return to == CoordtypeEnum.gps ? MapCoordinateConvertUtils.bd09Towgs84(lng, lat) : MapCoordinateConvertUtils.bd09Togcj02(lng, lat);
        }
    }
}
