/*
 * Connects patrol GPS data to a remote location service over HTTP, and does spherical distance and
 * circle geometry on lng/lat points. sendData and queryData both build the device id from
 * DEVICE_PREFIX and send times as epoch milliseconds read at UTC+8, so the same id and time rules
 * hold in both directions. Both treat any reply whose rc is not 0 as a failure and throw
 * VortexException. queryData hands the reply items to dealData, which turns them back into
 * GpsDataDTO objects. dealCircle, CreateSimpleCircleWKT, CreateSimpleCircle and Distance form one
 * chain that approximates a circle by a closed ring of lng,lat points, while calculateDistance
 * passes two points to GpsComputeUtil.
 */
package com.valdanix.zhsw.xcgl.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.dto.BaseGpsPoint;
import com.valdanix.cloud.lbs.dto.BasePrimitive;
import com.valdanix.cloud.lbs.enums.ShapeTypeEnum;
import com.valdanix.cloud.lbs.util.GpsComputeUtil;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;

import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class GpsUtils {

    private static final Logger log = LoggerFactory.getLogger(GpsUtils.class);
    private static final Integer ZERO = 0;
    public static final String DEVICE_PREFIX = "SIMUTSTAFF";

    @Autowired
    private RestTemplateComponent restTemplateComponent;

    public void sendData(String url, GpsDataDTO gpsDataDTO) {
        Map<String, Object> parameter = Maps.newHashMap();
        // For OBJECT_SET bindings the suffix is built from the task record id and the job object
        // set id; any other bind type uses the patrol record id alone.
        String deviceIdSuffix = StrUtil.equals(BindObjectTypeEnum.OBJECT_SET.getKey(), gpsDataDTO.getBindObjectType())
                ? gpsDataDTO.getTaskRecordId() + gpsDataDTO.getJobObjectSetId() : gpsDataDTO.getPatrolRecordId();
        parameter.put("deviceId", DEVICE_PREFIX + deviceIdSuffix);

        parameter.put("lng", gpsDataDTO.getLongitude());
        parameter.put("lat", gpsDataDTO.getLatitude());
        parameter.put("gpsSpeed", gpsDataDTO.getSpeed());
        parameter.put("locationMode", gpsDataDTO.getLocationMode());
        // The local time is read as UTC+8 and sent as epoch milliseconds; queryData and the epoch
        // branch of dealData use the same offset, so changing it here alone would shift every
        // stored time against what is read back.
        parameter.put("gpsTime", gpsDataDTO.getTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
        parameter.put("gpsNum", gpsDataDTO.getGpsNum());
        parameter.put("gpsDirection", gpsDataDTO.getGpsDirection());
        parameter.put("heartRate", gpsDataDTO.getHeartRate());
        // The endpoint takes a JSON array, so the single point is wrapped in a one-element list.
        List<Map<String, Object>> parameters = Lists.newArrayList();
        parameters.add(parameter);
        log.error("request: url={},parameters={}", url, JSONUtil.toJsonStr(parameters));
        String result = null;
        // Any failure of the call is logged with url and payload and rethrown as VortexException
        // carrying the cause.
        try {
            result = restTemplateComponent.postJson(url, parameters, String.class, null);
        } catch (Exception e) {
            String msg = StrUtil.format("调用接入接口失败！请检查代理是否已配置：url={},parameters={},result={}", url,
                    JSONUtil.toJsonStr(parameters), result);
            log.error(msg);
            throw new VortexException(msg, e);
        }
        JSONObject dataObject = JSONUtil.parseObj(result);
        // A reply succeeds only when rc equals 0; a missing rc gives null, which is not equal to
        // ZERO and so also fails, after err is logged.
        if (!ObjectUtil.equals(ZERO, dataObject.getInt("rc"))) {
            log.error("{}", dataObject.getStr("err"));
            throw new VortexException("上传点位失败");
        }
    }

    /**
     * deviceId here is the suffix only, and DEVICE_PREFIX is added to match the id sendData
     * builds; both bounds are converted at UTC+8 to epoch milliseconds and sent as query
     * parameters.
     */
    public List<GpsDataDTO> queryData(String url, String deviceId, LocalDateTime startTime, LocalDateTime endTime) {
        Map<String, Object> parameters = Maps.newHashMap();
        parameters.put("deviceId", DEVICE_PREFIX + deviceId);
        parameters.put("startTime", startTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
        parameters.put("endTime", endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
        log.info("request: url={},parameters={}", url, JSONUtil.toJsonStr(parameters));
        String result = null;
        try {
            result = restTemplateComponent.get(url, parameters, String.class, null);
        } catch (Exception e) {
            String msg = StrUtil.format("调用接入接口失败！请检查代理是否已配置：url={},parameters={},result={}", url,
                    JSONUtil.toJsonStr(parameters), result);
            log.error(msg);
            throw new VortexException(msg, e);
        }
        JSONObject dataObject = JSONUtil.parseObj(result);
        if (!ObjectUtil.equals(ZERO, dataObject.getInt("rc"))) {
            log.error("{}", dataObject.getStr("err"));
            throw new VortexException("获取轨迹失败");
        }
        // Points are read from the items array under ret, and the reply must pass the same rc
        // check as sendData first.
        return dealData(dataObject.getJSONObject("ret").getJSONArray("items"));
    }

    /**
     * Maps each item to a GpsDataDTO in array order; an empty array gives an empty list.
     */
    private List<GpsDataDTO> dealData(JSONArray ret) {
        List<GpsDataDTO> result = Lists.newArrayList();
        for (int i = 0; i < ret.size(); i++) {
            JSONObject gpsData = ret.getJSONObject(i);
            GpsDataDTO dto = new GpsDataDTO();
            dto.setLatitude(gpsData.getStr("lat"));
            dto.setLongitude(gpsData.getStr("lng"));
            // Speed stays unset when gpsSpeed is absent or blank; a non-numeric value makes
            // Double.parseDouble throw NumberFormatException, which is not caught here and ends
            // the whole conversion.
            if (gpsData.containsKey("gpsSpeed") && StringUtils.hasText(gpsData.getStr("gpsSpeed"))) {
                dto.setSpeed(Double.parseDouble(gpsData.getStr("gpsSpeed")));
            }
            // gpsTime may come as text in the pattern yyyy-MM-dd HH:mm:ss or as epoch
            // milliseconds; the text parse is tried first, and any failure falls through to the
            // epoch reading.
            try{
                dto.setTime(LocalDateTime.parse(gpsData.getStr("gpsTime"),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            }catch (Exception e){
                // The epoch form is converted with the same UTC+8 offset used when sending.
                dto.setTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(gpsData.getLong("gpsTime")),
                        ZoneOffset.ofHours(8)));
            }

            dto.setGpsNum(gpsData.getInt("gpsNum"));
            dto.setGpsDirection(gpsData.getStr("gpsDirection"));
            dto.setHeartRate(gpsData.getStr("heartRate"));
            String locationMode = gpsData.getStr("locationMode");
            // Location mode codes: "1" becomes GPS, "2" becomes WIFI_STATION, and anything else,
            // null included, becomes null.
            dto.setLocationMode(StrUtil.equals("1", locationMode) ? "GPS" : StrUtil.equals("2", locationMode) ?
                    "WIFI_STATION" : null);
            result.add(dto);
        }
        return result;
    }

    /**
     * 圆形转为wkt格式
     */
    public String dealCircle(double lng, double lat, double radius, int pointCount) {
        return CreateSimpleCircleWKT(lng, lat, radius, pointCount);
    }

    /**
     * Great-circle distance in metres by the haversine formula on a sphere; for example 0.01
     * degree of longitude on the equator gives about 1113.2 m.
     */
    private double Distance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // 纬度
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        // 经度
        double lng1 = Math.toRadians(longitude1);
        double lng2 = Math.toRadians(longitude2);
        // 纬度之差
        double a = lat1 - lat2;
        // 经度之差
        double b = lng1 - lng2;

        // 计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2)));
        // 弧长乘地球半径, 返回单位: 米
        s = s * 6378.137 * 1000;
        return s;
    }

    /**
     * Returns sideCount vertices around the centre in degrees, plus a copy of the first vertex at
     * index sideCount to close the ring. The radius in metres becomes degree offsets by measuring
     * with Distance how many metres a step p spans in longitude and in latitude at this point, so
     * rx and ry differ away from the equator.
     */
    public double[][] CreateSimpleCircle(double longitude, double latitude, double radius, int sideCount) {
        double r = radius / 1000;
        double p = 0.01d;
        // p is a degree step picked from the radius in km: under 5 gives 0.01, under 50 gives 0.1,
        // under 500 gives 1, otherwise 10.
        if (r < 5) {
            p = 0.01d;
        } else if (r < 50) {
            p = 0.1d;
        } else if (r < 500) {
            p = 1.0d;
        } else {
            p = 10.0d;
        }

        double lng_offset = Distance(longitude, latitude, longitude + p, latitude);
        double lat_offset = Distance(longitude, latitude, longitude, latitude + p);
        // Example: radius 2000 m at the equator gives r = 2 and p = 0.01, lng_offset about 1113.2
        // m, so rx = 2000 / 1113.2 * 0.01, about 0.01797 degrees.
        double rx = (radius / lng_offset) * p;
        double ry = (radius / lat_offset) * p;

        double[][] arr = new double[sideCount + 1][];
        int i = 0;
        double angle = 360d / sideCount;
        // Stopping half a step before 360 keeps floating-point drift from adding an extra angle;
        // with sideCount 4 the angles are 0, 90, 180 and 270, filling arr[0] to arr[3].
        double stopAt = 360 - angle / 2;
        for (double j = 0; j < stopAt; j = j + angle) {
            double y = latitude + ry * Math.sin(j * Math.PI / 180);
            double x = longitude + rx * Math.cos(j * Math.PI / 180);
            arr[i] = new double[]{x, y};
            i++;
        }
        arr[sideCount] = new double[]{arr[0][0], arr[0][1]};
        return arr;
    }

    public String CreateSimpleCircleWKT(double longitude, double latitude, double radius, int sideCount) {
        double[][] points = CreateSimpleCircle(longitude, latitude, radius, sideCount);
        // Each value is written with at most six decimals and no trailing zeros, so 120.500000
        // becomes "120.5"; pairs are lng,lat joined by semicolons, the closing point included.
        DecimalFormat df = new DecimalFormat("0.######");
        StringBuilder wkt = new StringBuilder();
        for (int i = 0; i < points.length; i++) {
            if (i > 0) {
                wkt.append(";");
            }
            wkt.append(df.format(points[i][0]) + "," + df.format(points[i][1]));
        }
        return wkt.toString();
    }

    /**
     * Returns 0 when any argument is blank, and also 0 after logging when GpsComputeUtil.overMeter
     * throws; the first point goes in as a POINT primitive whose params are "lng,lat", the second
     * as a BaseGpsPoint.
     */
    public Double calculateDistance(String longitude1,String latitude1,String longitude2,String latitude2){
        if(StrUtil.isBlank(longitude1) || StrUtil.isBlank(latitude1) || StrUtil.isBlank(longitude2)
                || StrUtil.isBlank(latitude2)){
            return 0D;
        }
        Double distance = 0D;
        //构建一个点 传入经纬度
        BasePrimitive bp = new BasePrimitive();
        bp.setShapeType(ShapeTypeEnum.POINT.getKey());
        String params = longitude1 + ","+latitude1;
        bp.setParams(params);

        //构建另一个点
        BaseGpsPoint bgp = new BaseGpsPoint();
        // These parses sit outside the try, so a non-numeric second point throws
        // NumberFormatException to the caller instead of returning 0.
        bgp.setLongitude(Double.parseDouble(longitude2));
        bgp.setLatitude(Double.parseDouble(latitude2));
        try {
            distance = GpsComputeUtil.overMeter(bp,bgp);
        } catch (Exception e) {
            log.error("距离计算失败！",e);
        }
        return distance;
    }
}
