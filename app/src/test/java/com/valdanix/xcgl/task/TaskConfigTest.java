/*
 * Saves task configs through the handler and follows the first one to its generated task record.
 * The delayedQueueTask job is run by hand, and the test waits for a record of the config to
 * appear. It then checks the record's fields, the config's last record id, the list handler and
 * the xlsx export. The second test saves the same config twice and expects the duplicate-name
 * refusal. config, businessTypeWithObjectType, runJob and awaitCount come from TaskTestBase.
 */
package com.valdanix.xcgl.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/** X7 task configs: a saved cyclic config generates its task record through the Redis delayed queue. */
class TaskConfigTest extends TaskTestBase {

    @Test
    void cyclicConfigGeneratesItsRecordThroughTheDelayedQueue() throws Exception {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        // Nanoseconds are dropped so the stored start_time can compare equal to this value below.
        LocalDateTime triggerTime = LocalDateTime.now().minusMinutes(30).withNano(0);
        JSONObject saved = postJson("/api/taskConfig/saveOrUpdate", config(suffix, 1, businessType, triggerTime));
        assertEquals(0, saved.getIntValue("result"), saved.toJSONString());
        // On success, data holds the id of the new config.
        String configId = saved.getString("data");

        // the executor runs delayedQueueTask as the xxl-job admin would; the queue's listener then generates the record
        assertEquals("200", runJob("delayedQueueTask", ""));
        // one period (an hour) from the trigger time half an hour ago: exactly one record, coded as an inspection task
        assertEquals(1L, awaitCount(1, "select count(*) from zhsw_patrol_task_record where task_config_id = ? and deleted = 0", configId));
        // queryForMap needs exactly one row, which the count above has already established.
        Map<String, Object> record = jdbc.queryForMap("select * from zhsw_patrol_task_record where task_config_id = ?", configId);
        assertEquals("plan-" + suffix, record.get("name"));
        assertEquals(businessType[0], record.get("business_type_id"));
        // The record starts at the config's trigger time, not at the moment the job ran.
        assertEquals(triggerTime, ((Timestamp) record.get("start_time")).toLocalDateTime());
        assertTrue(((String) record.get("code")).startsWith("XJRW"));
        // After generation the config points at this record as its latest.
        assertEquals(record.get("id"), jdbc.queryForObject("select last_record_id from zhsw_patrol_task_config where id = ?", String.class, configId));

        // the plan is listed and exported with its name
        JSONObject query = new JSONObject();
        query.put("businessTypeId", businessType[0]);
        assertEquals("plan-" + suffix, postJson("/api/taskConfig/list", query).getJSONArray("data").getJSONObject(0).getString("name"));
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The export takes the same query body as the list; row 0 of the first sheet is the
        // header, so row 1, cell 2 holds the first plan's name.
        byte[] file = rest.postForObject(XCGL + "/api/taskConfig/export?extension=xlsx", new HttpEntity<>(query.toString(), headers), byte[].class);
        try (Workbook book = WorkbookFactory.create(new ByteArrayInputStream(file))) {
            assertEquals("plan-" + suffix, book.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
        }
    }

    @Test
    void aSecondCyclicConfigOfTheSameNameIsRefused() {
        String suffix = unique();
        String[] businessType = businessTypeWithObjectType(suffix);
        // A trigger a day ahead means no record has to be generated for this test.
        JSONObject config = config(suffix, 1, businessType, LocalDateTime.now().plusDays(1).withNano(0));
        assertEquals(0, postJson("/api/taskConfig/saveOrUpdate", config).getIntValue("result"));
        // The same body is sent again unchanged, so the only difference from the first save is
        // that the name now exists.
        JSONObject again = postJson("/api/taskConfig/saveOrUpdate", config);
        assertEquals(1, again.getIntValue("result"));
        assertEquals("名称重复", again.getString("msg"));
    }
}
