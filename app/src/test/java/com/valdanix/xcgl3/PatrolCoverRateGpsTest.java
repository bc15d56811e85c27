package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The patrolCoverRate handler on a patrol of a road (a line of five points, 55.6 m apart) whose
 * track came in as GPS points through addLocation: the part of the line walked, against its length;
 * and the staff GPS Kafka consumer that has a patrol calculated again.
 */
class PatrolCoverRateGpsTest extends Xcgl3TestBase {

    @Value("${kafka.staff.gps.consumer.topic}")
    private String topic;

    /**
     * A patrol id unique per run, so the polling queries and the broker key match only this test's
     * rows.
     */
    private final String id = "gps-" + Long.toString(System.nanoTime(), 36);

    /**
     * The start lies 30 minutes back in GMT+8, so every point up to minute 6 is in the past.
     * withNano(0) lets the start_time read back compare equal to a Timestamp.
     */
    private final LocalDateTime start = LocalDateTime.now(ZoneId.of("GMT+8")).minusMinutes(30).withNano(0);

    private JSONObject post(String path, JSONObject body) {
        HttpHeaders headers = new HttpHeaders();
        // addLocation is posted with the tenant header only and the full path, not through the
        // xcgl helpers.
        headers.set("tenantId", "t-zhsw");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.postForObject(path, new HttpEntity<>(body.toJSONString(), headers), String.class));
    }

    /** A running patrol (id) of a road job object in a task. */
    private void roadPatrol() {
        // Five points 0.0005° of latitude apart, about 55.6 m each, make 4 × 55.6 = 222.4 m of
        // line.
        jdbc.update("INSERT INTO zhsw_patrol_job_object (id, tenant_id, deleted, name, patrol_times, loc)"
                + " VALUES (?, 't-zhsw', 0, 'Road', 1, ST_GeomFromText('LINESTRING(120 30, 120 30.0005, 120 30.001, 120 30.0015, 120 30.002)'))", id + "-jo");
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, state) VALUES (?, 't-zhsw', 0, 2)", id + "-t");
        jdbc.update("INSERT INTO zhsw_patrol_task_object (id, tenant_id, deleted, task_record_id, job_object_id, deviation_distance)"
                + " VALUES (?, 't-zhsw', 0, ?, ?, 20)", id + "-to", id + "-t", id + "-jo");
        jdbc.update("INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, job_object_id, state, start_time, ori_start_time)"
                + " VALUES (?, 't-zhsw', 0, ?, ?, 1, ?, ?)", id, id + "-t", id + "-jo", start, start);
    }

    /** Posts a GPS point of the patrol on the road's line (longitude 120) at the given minute after the start. */
    private void point(String latitude, int minute) {
        JSONObject point = new JSONObject();
        point.put("patrolRecordId", id);
        point.put("longitude", "120");
        point.put("latitude", latitude);
        point.put("coordtype", "gps");
        point.put("time", start.plusMinutes(minute).toString());
        ok(post("/cloud/zhsw-xcgl/api/patrolRecord/addLocation", point));
    }

    private void end(int minute) {
        jdbc.update("UPDATE zhsw_patrol_record SET state = 3, ori_end_time = ? WHERE id = ?", start.plusMinutes(minute), id);
    }

    private Map<String, Object> taskObject() throws InterruptedException {
        // The cover rate is written after the job returns, so the test waits until it is no longer
        // null.
        awaitCount(1, "SELECT COUNT(1) FROM zhsw_patrol_task_object WHERE id = ? AND cover_rate IS NOT NULL", id + "-to");
        return jdbc.queryForMap("SELECT o.cover_rate, o.object_length, o.valid_object_length, p.distance, p.duration, p.start_time, p.end_time"
                + " FROM zhsw_patrol_task_object o JOIN zhsw_patrol_record p ON p.id = ? WHERE o.id = ?", id, id + "-to");
    }

    @Test
    void halfOfTheRoadWalkedIsHalfCovered() throws InterruptedException {
        roadPatrol();
        point("30", 1);
        point("30.0005", 2);
        point("30.001", 3);
        // off the road by more than the 20 m allowed
        point("30.003", 4);
        end(5);

        assertEquals("200", runJob("patrolCoverRate", ""));
        Map<String, Object> row = taskObject();
        // The points at 30, 30.0005 and 30.001 cover the first two segments: 111.2 of 222.4 m =
        // 0.50. The point at 30.003 lies about 111 m past the line's end.
        assertEquals(0, new BigDecimal("0.50").compareTo((BigDecimal) row.get("cover_rate")), row.toString());
        assertEquals(222.4, (Double) row.get("object_length"), 0.1);
        assertEquals(111.2, (Double) row.get("valid_object_length"), 0.1);
        assertEquals(111.2, (Double) row.get("distance"), 0.1);
        // from the first to the last point on the road
        assertEquals("120", String.valueOf(row.get("duration")));
        // The start moves to the first on-road point, at minute 1; from there to minute 3 gives
        // the 120 s above.
        assertEquals(Timestamp.valueOf(start.plusMinutes(1)), row.get("start_time"));
    }

    /**
     * The staff GPS consumer: the device sent the rest of the track late, straight to the GPS server,
     * which announces it on the broker (STAFF_GPS); the consumer marks the ended patrol, and
     * reCalcPatrolCoverRate computes it again on the whole track.
     */
    @Test
    void aLateTrackOnTheBrokerIsCalculatedAgain() throws Exception {
        roadPatrol();
        point("30", 1);
        point("30.0005", 2);
        point("30.001", 3);
        end(6);
        assertEquals("200", runJob("patrolCoverRate", ""));
        assertEquals(0, new BigDecimal("0.50").compareTo((BigDecimal) taskObject().get("cover_rate")));

        // The late points are stamped in epoch millis of GMT+8, the same zone as the start.
        long late = start.plusMinutes(5).atZone(ZoneId.of("GMT+8")).toInstant().toEpochMilli();
        // Each pair is a latitude and an offset in ms before minute 5: 30.0015 lands at minute 4
        // and 30.002 at minute 5, both before the end at minute 6.
        for (String[] p : new String[][] {{"30.0015", "60000"}, {"30.002", "0"}}) {
            JSONObject gps = new JSONObject();
            // The device id must equal the key of the broker message below.
            gps.put("deviceId", "SIMUTSTAFF" + id);
            gps.put("lng", "120");
            gps.put("lat", p[0]);
            gps.put("gpsTime", late - Long.parseLong(p[1]));
            JSONArray points = new JSONArray();
            points.add(gps);
            rest.postForObject("/device/data/acs/staff/receive", points, String.class);
        }
        String marked = "SELECT COUNT(1) FROM zhsw_patrol_record WHERE id = ? AND has_re_calc = 1";
        String message = "{\"key\":\"SIMUTSTAFF" + id + "\",\"value\":{\"tag\":\"STAFF_GPS\",\"gpsTime\":" + late + "}}";
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(Map.of("bootstrap.servers", "127.0.0.1:9092"),
                new StringSerializer(), new StringSerializer())) {
            // sent again until the consumer, which joins its group at the program's start, has marked the patrol
            for (int i = 0; i < 20 && jdbc.queryForObject(marked, Long.class, id) == 0; i++) {
                // get() blocks until the broker has acknowledged the send, before the next check.
                producer.send(new ProducerRecord<>(topic, message)).get();
                Thread.sleep(2000);
            }
        }
        assertEquals(1L, jdbc.queryForObject(marked, Long.class, id));

        assertEquals("200", runJob("reCalcPatrolCoverRate", ""));
        // The recalculation clears the has_re_calc mark once it is done.
        assertEquals(1L, awaitCount(1, "SELECT COUNT(1) FROM zhsw_patrol_record WHERE id = ? AND has_re_calc = 0", id));
        Map<String, Object> row = taskObject();
        // With all five points now on the line, 222.4 of 222.4 m is walked, so the cover is 1.
        assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) row.get("cover_rate")), row.toString());
        assertEquals(222.4, (Double) row.get("distance"), 0.1);
    }
}
