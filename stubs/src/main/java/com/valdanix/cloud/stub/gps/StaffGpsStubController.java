// Stand-in for the device data access server that keeps the staff GPS tracks xcgl posts (acs/staff/receive) and reads back (staff/getGps); table stub_gps_staff_point.
package com.valdanix.cloud.stub.gps;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device/data")
public class StaffGpsStubController {

    private final JdbcTemplate jdbc;

    public StaffGpsStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @PostConstruct
    void createTable() {
        jdbc.execute("CREATE TABLE IF NOT EXISTS stub_gps_staff_point (id BIGINT AUTO_INCREMENT PRIMARY KEY, device_id VARCHAR(128) NOT NULL,"
                + " lng VARCHAR(32), lat VARCHAR(32), gps_speed VARCHAR(32), location_mode VARCHAR(16), gps_time BIGINT NOT NULL,"
                + " gps_num INT, gps_direction VARCHAR(32), heart_rate VARCHAR(32), KEY idx_device_time (device_id, gps_time)) DEFAULT CHARSET = utf8mb4");
    }

    /** Stores the posted points of each device. */
    @PostMapping("/acs/staff/receive")
    public Map<String, Object> receive(@RequestBody List<Map<String, Object>> points) {
        for (Map<String, Object> p : points) {
            jdbc.update("INSERT INTO stub_gps_staff_point (device_id, lng, lat, gps_speed, location_mode, gps_time, gps_num, gps_direction, heart_rate)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("deviceId"), text(p.get("lng")), text(p.get("lat")), text(p.get("gpsSpeed")), text(p.get("locationMode")),
                    ((Number) p.get("gpsTime")).longValue(), p.get("gpsNum"), text(p.get("gpsDirection")), text(p.get("heartRate")));
        }
        JSONObject answer = new JSONObject();
        answer.put("rc", 0);
        return answer;
    }

    /** The points of a device between two epoch-millisecond times, oldest first. */
    @GetMapping("/staff/getGps")
    public Map<String, Object> getGps(@RequestParam String deviceId, @RequestParam long startTime, @RequestParam long endTime) {
        List<Map<String, Object>> items = jdbc.queryForList("SELECT lng, lat, gps_speed AS gpsSpeed, location_mode AS locationMode, gps_time AS gpsTime,"
                        + " gps_num AS gpsNum, gps_direction AS gpsDirection, heart_rate AS heartRate FROM stub_gps_staff_point"
                        + " WHERE device_id = ? AND gps_time BETWEEN ? AND ? ORDER BY gps_time, id", deviceId, startTime, endTime);
        JSONObject ret = new JSONObject();
        ret.put("items", items);
        JSONObject answer = new JSONObject();
        answer.put("rc", 0);
        answer.put("ret", ret);
        return answer;
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }
}
