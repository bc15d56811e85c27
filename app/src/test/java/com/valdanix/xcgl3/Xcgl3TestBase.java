/*
 * Gives the xcgl3 tests a GET helper that sends tenant and user headers and parses the JSON
 * envelope. It also gives two helpers that insert patrol tasks with their staff, and patrol
 * records, straight into the tables, so the tests can seed data before calling the handlers.
 */
package com.valdanix.xcgl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.ProgramTest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** X21's handlers under /cloud/zhsw-xcgl/api/patrol/extend, on tasks, staff and patrol records written to the tables. */
abstract class Xcgl3TestBase extends ProgramTest {

    protected static final String EXTEND = "/cloud/zhsw-xcgl/api/patrol/extend/";

    /**
     * pathAndQuery is relative to EXTEND and carries its own query string.
     */
    protected JSONObject call(String tenant, String pathAndQuery) {
        return getAs(tenant, EXTEND + pathAndQuery);
    }

    /** GETs a path of the program (query string included) as user u-admin of the tenant; the answer's envelope. */
    protected JSONObject getAs(String tenant, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.set("userId", "u-admin");
        ResponseEntity<String> answer = rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        // The body is parsed whatever the status, so error answers come back as envelopes too.
        return JSON.parseObject(answer.getBody());
    }

    /**
     * The business type row, with id xj- plus the tenant, is inserted with IGNORE so all tasks of
     * a tenant share one; its job class XJ is what the tests filter on. overState is an Integer so
     * that a null can be written.
     */
    protected void task(String id, String tenant, int state, Integer overState, String start, String... staff) {
        // a record's job class is its business type's
        jdbc.update("INSERT IGNORE INTO zhsw_patrol_business_type (id, tenant_id, deleted, name, job_class) VALUES (?, ?, 0, 'patrol', 'XJ')",
                "xj-" + tenant, tenant);
        jdbc.update("INSERT INTO zhsw_patrol_task_record (id, tenant_id, deleted, name, code, business_type_id, state, over_state, start_time)"
                + " VALUES (?, ?, 0, ?, ?, ?, ?, ?, ?)", id, tenant, "task " + id, "C" + id, "xj-" + tenant, state, overState, start);
        // One relation row is written per staff id, with an id made of the task id and the staff
        // id, under the fixed unit d-pipe.
        for (String s : staff) {
            jdbc.update("INSERT INTO zhsw_patrol_task_record_staff_relation (id, tenant_id, deleted, task_record_id, staff_id, unit_id)"
                    + " VALUES (?, ?, 0, ?, ?, 'd-pipe')", id + "-" + s, tenant, id, s);
        }
    }

    /**
     * seconds and metres go into duration and distance as given, and every record has the same
     * fixed start and end coordinates.
     */
    protected void record(String id, String tenant, String task, int state, String start, String end, long seconds, double metres) {
        jdbc.update("INSERT INTO zhsw_patrol_record (id, tenant_id, deleted, task_record_id, state, start_time, end_time, duration, distance,"
                + " start_longitude, start_latitude, end_longitude, end_latitude) VALUES (?, ?, 0, ?, ?, ?, ?, ?, ?, 119.0, 25.4, 119.01, 25.41)",
                id, tenant, task, state, start, end, seconds, metres);
    }
}
