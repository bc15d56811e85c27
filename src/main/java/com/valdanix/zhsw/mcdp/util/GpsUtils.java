/*
 * Sends and reads GPS points for patrol records over HTTP with JSON bodies. sendData posts one
 * point, queryData fetches a track between two times, and queryLastData fetches the latest points
 * for several ids. Each call opens its own default HttpClient, which try-with-resources closes,
 * and treats a reply whose "rc" text is not "0" as a failure. Replies are turned into GpsDataDTO
 * lists by dealData. Times go over the wire as epoch milliseconds using a fixed UTC+8 offset, and
 * sendData and queryData both build the device id as "STAFF" followed by the patrol record id.
 */
package com.valdanix.zhsw.mcdp.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.mcdp.dto.response.patrol.GpsDataDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class GpsUtils {

    private static final Logger log = LoggerFactory.getLogger(GpsUtils.class);
    /**
     * Success code, compared as a string against the reply's "rc" field; a missing "rc" reads as
     * null and so counts as failure.
     */
    private static final String ZERO = "0";

    public static void sendData(String url, GpsDataDTO gpsDataDTO) {
        // 获取httpclient
        CloseableHttpClient client = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(url);

        // 构建参数
        JSONArray param = new JSONArray();
        JSONObject data = new JSONObject();
        // Same "STAFF" prefix that queryData puts in its deviceId parameter, so points uploaded
        // here can be read back there by the same record id.
        data.put("deviceId", "STAFF" + gpsDataDTO.getPatrolRecordId());
        data.put("lng", gpsDataDTO.getLongitude());
        data.put("lat", gpsDataDTO.getLatitude());
        data.put("gpsSpeed", gpsDataDTO.getSpeed());
        data.put("locationMode", 1);
        // The local time is read as UTC+8 before conversion, so 00:00:00 local becomes 16:00:00
        // UTC of the day before; a null time throws here, before the try, so it escapes as a
        // NullPointerException.
        data.put("gpsTime", gpsDataDTO.getTime().toInstant(ZoneOffset.ofHours(8)).toEpochMilli());
        // The body is a JSON array holding this one point object.
        param.add(data);
        StringEntity s = new StringEntity(param.toString(), "utf-8");
        s.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        httpPost.setEntity(s);
        // 设置header信息
        httpPost.setHeader("Content-type", "application/json");
        httpPost.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

        // 发送
        HttpEntity entity;
        String body = "";
        // Closing order is response first, then client, on success and on any exception.
        try (CloseableHttpClient httpClient = client;
             CloseableHttpResponse response = httpClient.execute(httpPost)) {
            entity = response.getEntity();
            // With no entity, nothing is checked and the upload is treated as done.
            if (entity != null) {
                body = EntityUtils.toString(entity, "UTF-8");
                JSONObject dataObject = JSONObject.parseObject(body);
                if (!ZERO.equals(dataObject.getString("rc"))) {
                    log.warn(dataObject.getString("err"));
                    throw new IllegalArgumentException("上传点位失败");
                }
            }
        } catch (Exception e) {
            log.error("上传点位失败");
            throw new IllegalArgumentException("上传点位失败");
        }
    }

    public static List<GpsDataDTO> queryData(String url, String patrolRecordId, LocalDateTime startTime,
                                             LocalDateTime endTime) {
        // 获取httpclient
        CloseableHttpClient client = HttpClients.createDefault();
        // Both bounds use the same UTC+8 conversion as sendData, so a time uploaded as a point
        // lies inside a window built from the same local times.
        HttpGet httpGet = new HttpGet(url + "?deviceId=STAFF" + patrolRecordId + "&startTime=" +
                startTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli() + "&endTime=" +
                endTime.toInstant(ZoneOffset.ofHours(8)).toEpochMilli());

        // 设置header信息
        httpGet.setHeader("Content-type", "application/json");
        httpGet.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

        // 发送
        HttpEntity entity;
        String body = "";
        try (CloseableHttpClient httpClient = client;
             CloseableHttpResponse response = httpClient.execute(httpGet)) {
            entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity, "UTF-8");
                JSONObject dataObject = JSONObject.parseObject(body);
                if (!ZERO.equals(dataObject.getString("rc"))) {
                    log.warn(dataObject.getString("err"));
                    throw new IllegalArgumentException("获取轨迹失败");
                }
                // Track points come from the "items" array inside the "ret" object.
                return dealData(dataObject.getJSONObject("ret").getJSONArray("items"));
            }
        } catch (Exception e) {
            log.error("获取轨迹失败");
            throw new IllegalArgumentException("获取轨迹失败");
        }
        // Reached only when the reply has no entity; every other path returns above or throws.
        return Lists.newArrayList();
    }

    public static List<GpsDataDTO> queryLastData(String url, List<String> patrolRecordIds) {
        // 获取httpclient
        CloseableHttpClient client = HttpClients.createDefault();
        HttpPost httpPost = new HttpPost(url);

        // 构建参数
        JSONObject data = new JSONObject();
        // The ids go out as a JSON array under "deviceIds" exactly as given, with no "STAFF"
        // prefix added here.
        data.put("deviceIds", patrolRecordIds);
        StringEntity s = new StringEntity(data.toString(), "utf-8");
        s.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        httpPost.setEntity(s);
        // 设置header信息
        httpPost.setHeader("Content-type", "application/json");
        httpPost.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

        // 发送
        HttpEntity entity;
        String body = "";
        try (CloseableHttpClient httpClient = client;
             CloseableHttpResponse response = httpClient.execute(httpPost)) {
            entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity, "UTF-8");
                JSONObject dataObject = JSONObject.parseObject(body);
                if (!ZERO.equals(dataObject.getString("rc"))) {
                    log.warn(dataObject.getString("err"));
                    throw new IllegalArgumentException("查询最新点位失败");
                }

                // Here "ret" is itself the array of latest points, not an object holding "items".
                return dealData(dataObject.getJSONArray("ret"));
            }
        } catch (Exception e) {
            // Unlike the other two calls, failures are only logged, so the method falls through to
            // the empty list.
            log.error("查询最新点位失败");
        }
        // An empty list therefore means either no entity or any caught failure, and callers cannot
        // tell the two apart.
        return Lists.newArrayList();
    }

    /**
     * Builds one DTO per array element, in order, copying lat and lng as strings and reading speed
     * and time when they can be parsed.
     */
    private static List<GpsDataDTO> dealData(JSONArray ret) {
        List<GpsDataDTO> result = Lists.newArrayList();
        for (int i = 0; i < ret.size(); i++) {
            JSONObject gpsData = ret.getJSONObject(i);
            GpsDataDTO dto = new GpsDataDTO();
            dto.setLatitude(gpsData.getString("lat"));
            dto.setLongitude(gpsData.getString("lng"));
            // Speed is left unset when the key is missing or blank; non-numeric text throws
            // NumberFormatException, which the calling methods catch.
            if (gpsData.containsKey("gpsSpeed") && StringUtils.hasText(gpsData.getString("gpsSpeed"))) {
                dto.setSpeed(Double.parseDouble(gpsData.getString("gpsSpeed")));
            }
            // Text in the "yyyy-MM-dd HH:mm:ss" form is kept as local time with no zone shift; a
            // numeric value fails this parse and goes to the fallback.
            try {
                dto.setTime(LocalDateTime.parse(gpsData.getString("gpsTime"),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            } catch (Exception e) {
                // This fallback reads gpsTime as epoch millis and uses the fixed UTC+8 used when
                // sending, so results do not depend on the server's zone setting.
                dto.setTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(gpsData.getLong("gpsTime")),
                        ZoneOffset.ofHours(8)));
            }
            result.add(dto);
        }
        return result;
    }

}
