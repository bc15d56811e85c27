/*
 * Runs the precipitation job twice against one weather observation and checks that the stored row
 * follows the latest value without gaining a second copy. It then checks that the rain list
 * returns the row only for a window that covers its time.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** P16: the precipitation job stores the weather service's latest observation; the rain list filters by time. */
class RainDataTest extends PsfwTestBase {

    @Test
    void precipitationJobStoresTheLatestObservationOnce() throws InterruptedException {
        // ON DUPLICATE KEY UPDATE resets the value on repeated runs, so the first job run always
        // sees 2.4.
        jdbc.update("INSERT INTO stub_weather_obs (location, obs_time, precip) VALUES ('101210507', '2031-03-04 05:00:00', 2.4)"
                + " ON DUPLICATE KEY UPDATE precip = 2.4");

        assertThat(runJob("getPreCipJob", "")).isEqualTo("200");
        assertThat(awaitCount(1, "select count(*) from zhsw_rain_data where data_time = '2031-03-04 05:00:00' and precip = '2.4'")).isEqualTo(1);
        // A changed value for the same time must update the stored row: after the second run 3.1
        // is found, and only one undeleted row exists for that time.
        jdbc.update("UPDATE stub_weather_obs SET precip = 3.1 WHERE location = '101210507' AND obs_time = '2031-03-04 05:00:00'");
        assertThat(runJob("getPreCipJob", "")).isEqualTo("200");
        assertThat(awaitCount(1, "select count(*) from zhsw_rain_data where data_time = '2031-03-04 05:00:00' and precip = '3.1'")).isEqualTo(1);
        assertThat(jdbc.queryForObject("select count(*) from zhsw_rain_data where data_time = '2031-03-04 05:00:00' and deleted = 0", Long.class))
                .isEqualTo(1);

        String list = PSFW + "/api/rainData/list?startTime={s}&endTime={e}";
        assertThat(get(list, "2031-03-04 00:00:00", "2031-03-04 23:59:59").getJSONArray("data")).singleElement()
                .satisfies(r -> assertThat(((JSONObject) r).getString("precip")).isEqualTo("3.1"));
        // A window on the following day returns nothing.
        assertThat(get(list, "2031-03-05 00:00:00", "2031-03-05 23:59:59").getJSONArray("data")).isEmpty();
    }
}
