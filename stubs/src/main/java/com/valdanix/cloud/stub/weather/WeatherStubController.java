// Stand-in for the weather service (weather.ip + weather.realData.url): the latest observation of a location from
// stub_weather_obs (db/weather.sql), in the service's answer form (code "200" and "now" with obsTime and precip).
package com.valdanix.cloud.stub.weather;

import cn.hutool.core.util.StrUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stub/weather")
public class WeatherStubController {

    private static final DateTimeFormatter OBS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'+08:00'");

    private final JdbcTemplate jdbc;

    public WeatherStubController(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @GetMapping("/now")
    public Map<String, Object> now(@RequestParam(required = false) String location, @RequestParam(required = false) String key) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (StrUtil.isBlank(key)) {
            answer.put("code", "401");
            answer.put("msg", "no key");
            return answer;
        }
        List<Map<String, Object>> rows = jdbc.query(
                "SELECT obs_time, precip FROM stub_weather_obs WHERE location = ? ORDER BY obs_time DESC LIMIT 1",
                (rs, i) -> {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("obs_time", rs.getTimestamp("obs_time").toLocalDateTime());
                    row.put("precip", rs.getBigDecimal("precip").stripTrailingZeros().toPlainString());
                    return row;
                }, location);
        if (rows.isEmpty()) {
            answer.put("code", "404");
            answer.put("msg", "no observation of location " + location);
            return answer;
        }
        Map<String, Object> now = new LinkedHashMap<>();
        now.put("obsTime", ((LocalDateTime) rows.get(0).get("obs_time")).format(OBS_TIME));
        now.put("precip", String.valueOf(rows.get(0).get("precip")));
        answer.put("code", "200");
        answer.put("now", now);
        return answer;
    }
}
