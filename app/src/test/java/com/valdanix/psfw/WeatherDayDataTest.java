/*
 * Writes hourly precipitation values for one weather device through JDBC, runs the
 * pullWeatherDayData job for a two-day range, then reads zhsw_weather_day_data for tenant t-zhsw.
 * The job runs first through runJob and then by calling the handler bean directly, to check that a
 * rerun keeps one row per day and updates it. A second test checks that a range with only a start
 * time is refused.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.zhsw.psfw.scheduler.weather.WaterDayDataJob;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/** Weather day: the daily job sums each day's SDS rainfall readings into one row per day with its rain level; a rerun replaces the days. */
class WeatherDayDataTest extends PsfwTestBase {

    private static final String DEVICE = "QWEAT101210507n";

    @Resource
    private WaterDayDataJob job;

    /**
     * Upserts one hourly value of factor fct-weather-precip. A repeated data_time replaces the
     * value, so reruns of the test don't fail on the key.
     */
    private void reading(String time, double value) {
        jdbc.update("INSERT INTO stub_sdk_factor_value (factor_id, frequency, data_time, value) VALUES ('fct-weather-precip', 'hour', ?, ?)"
                + " ON DUPLICATE KEY UPDATE value = VALUES(value)", time, value);
    }

    private Map<String, Object> day(String date) {
        return jdbc.queryForMap("SELECT rainfall, rain_level, clear_weather_status FROM zhsw_weather_day_data WHERE tenant_id = 't-zhsw' AND record_date = ?", date);
    }

    @Test
    void eachDayGetsItsSummedRainfallAndLevelOnce() throws InterruptedException {
        // INSERT IGNORE keeps the device and factor rows from earlier runs. Only the values and
        // the day rows are cleared, so each run starts from known data.
        jdbc.update("INSERT IGNORE INTO stub_sdk_device (id, tenant_id, code, name, iot_id) VALUES (?, 't-psfw-weather', ?, '和风天气', ?)", DEVICE, DEVICE, DEVICE);
        jdbc.update("INSERT IGNORE INTO stub_sdk_factor (id, tenant_id, facility_id, device_id, factor_code, opc_code)"
                + " VALUES ('fct-weather-precip', 't-psfw-weather', 'fac-weather', ?, 'precip', 'precip')", DEVICE);
        jdbc.update("DELETE FROM stub_sdk_factor_value WHERE factor_id = 'fct-weather-precip'");
        // Day one sums to 8.0 + 4.5 = 12.5, and day two has only a 0 reading.
        reading("2031-05-01 08:00:00", 8.0);
        reading("2031-05-01 09:00:00", 4.5);
        reading("2031-05-02 10:00:00", 0);
        String days = "SELECT count(*) FROM zhsw_weather_day_data WHERE tenant_id = 't-zhsw' AND record_date BETWEEN '2031-05-01' AND '2031-05-02'";
        jdbc.update("DELETE FROM zhsw_weather_day_data WHERE tenant_id = 't-zhsw' AND record_date BETWEEN '2031-05-01' AND '2031-05-02'");

        assertThat(runJob("pullWeatherDayData", "{\"startTime\":\"2031-05-01\",\"endTime\":\"2031-05-02\"}")).isEqualTo("200");
        assertThat(awaitCount(2, days)).isEqualTo(2);
        // A total of 12.5 gives 中雨 with clear_weather_status 0. Day two's total of 0 gives no
        // level and status 1.
        assertThat(day("2031-05-01")).containsEntry("rain_level", "中雨").containsEntry("clear_weather_status", 0)
                .satisfies(d -> assertThat(((Number) d.get("rainfall")).doubleValue()).isEqualTo(12.5));
        assertThat(day("2031-05-02")).containsEntry("rain_level", null).containsEntry("clear_weather_status", 1);

        // A 30.0 reading makes day two's total 30.0. The direct rerun must update that row to 大雨
        // and status 0, while the count over the range stays 2.
        reading("2031-05-02 11:00:00", 30.0);
        assertThat(job.pullWeatherDayDataJobHandler("{\"startTime\":\"2031-05-01\",\"endTime\":\"2031-05-02\"}").getCode()).isEqualTo(ReturnT.SUCCESS_CODE);
        assertThat(jdbc.queryForObject(days, Long.class)).isEqualTo(2);
        assertThat(day("2031-05-02")).containsEntry("rain_level", "大雨").containsEntry("clear_weather_status", 0);
    }

    @Test
    void aRangeWithOneBoundIsRefused() throws InterruptedException {
        // With only startTime given, the handler answers code 500 and the message that both bounds
        // are required.
        assertThat(runJobResult("pullWeatherDayData", "{\"startTime\":\"2031-05-01\"}"))
                .startsWith("Result: handleCode=500, handleMsg = 开始时间、结束时间必须同时有");
    }
}
