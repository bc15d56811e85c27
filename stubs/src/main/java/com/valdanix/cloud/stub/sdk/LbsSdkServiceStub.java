// Stand-in for the LBS SDK client (ILbsSDKService): coordinate conversion handed on to MapCoordinateConvertUtils.
package com.valdanix.cloud.stub.sdk;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.lbs.util.MapCoordinateConvertUtils;
import com.valdanix.cloud.sdk.api.dto.lbs.BasicLocation;
import com.valdanix.cloud.sdk.api.service.ILbsSDKService;
import com.valdanix.cloud.vfs.common.exception.VortexException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LbsSdkServiceStub implements ILbsSDKService {

    @Override
    public List<BasicLocation> coordconvert2(String lngLats, String fromCoordType, String toCoordType) {
        CoordtypeEnum from = CoordtypeEnum.getByKey(fromCoordType);
        CoordtypeEnum to = CoordtypeEnum.getByKey(toCoordType);
        if (from == null || to == null) {
            throw new VortexException("不支持的坐标类型：" + fromCoordType + " -> " + toCoordType);
        }
        List<BasicLocation> result = new ArrayList<>();
        if (StrUtil.isBlank(lngLats)) {
            return result;
        }
        for (String pair : lngLats.split(";")) {
            String[] parts = pair.trim().split(",");
            if (parts.length < 2) {
                throw new VortexException("坐标格式错误：" + pair);
            }
            double lng = Double.parseDouble(parts[0].trim());
            double lat = Double.parseDouble(parts[1].trim());
            double[] done = convert(from, to, lng, lat);
            BasicLocation location = new BasicLocation();
            location.setLongitude(lng);
            location.setLatitude(lat);
            location.setLongitudeDone(done[0]);
            location.setLatitudeDone(done[1]);
            result.add(location);
        }
        return result;
    }

    private static double[] convert(CoordtypeEnum from, CoordtypeEnum to, double lng, double lat) {
        if (from == to) {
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
