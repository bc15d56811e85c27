package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** X2 inspection calendar: a day of a theme with its objects, and the task, records and items generated for it. */
class InspectCalendarTest extends XcglTestBase {

    private static final String CONFIG = "/api/v101/inspectConfig";

    private String themeWithOneStandard() {
        String name = unique("theme-");
        JSONObject theme = new JSONObject();
        theme.put("name", name);
        theme.put("objectTypeId", unique("ot-"));
        theme.put("modelType", "ABNORMAL_MODE");
        ok(postJson(CONFIG + "/theme/save", theme));
        String themeId = ((JSONArray) ok(getJson(CONFIG + "/theme/list?name=" + name))).getJSONObject(0).getString("id");
        JSONObject group = new JSONObject();
        group.put("themeId", themeId);
        group.put("name", unique("group-"));
        ok(postJson(CONFIG + "/group/save", group));
        String groupId = ((JSONArray) ok(getJson(CONFIG + "/group/list?themeId=" + themeId))).getJSONObject(0).getString("id");
        JSONObject standard = new JSONObject();
        standard.put("themeId", themeId);
        standard.put("groupId", groupId);
        standard.put("content", unique("gate locked "));
        standard.put("state", true);
        ok(postJson(CONFIG + "/standard/save", standard));
        return themeId;
    }

    @Test
    void calendarDayGeneratesItsTaskAndRecords() {
        String themeId = themeWithOneStandard();
        String date = LocalDate.now().plusDays(3).toString();
        JSONObject day = new JSONObject();
        day.put("themeId", themeId);
        day.put("date", date);
        day.put("cycle", "DAY");
        day.put("remarks", "spot check");
        JSONArray objects = new JSONArray();
        for (String objectId : new String[] {unique("jo-"), unique("jo-")}) {
            JSONObject object = new JSONObject();
            object.put("jobObjectId", objectId);
            objects.add(object);
        }
        day.put("jobObjectList", objects);
        ok(postJson("/api/inspectCalendar/saveOrUpdate", day));
        assertEquals("当前日期已存在考核任务", refusal(postJson("/api/inspectCalendar/saveOrUpdate", day)));

        JSONArray days = (JSONArray) ok(getJson("/api/inspectCalendar/list?themeId=" + themeId + "&startDate=" + date + "&endDate=" + date));
        assertEquals(1, days.size());
        String calendarId = days.getJSONObject(0).getString("id");
        JSONObject detail = (JSONObject) ok(getJson("/api/inspectCalendar/get?id=" + calendarId));
        assertEquals(2, detail.getJSONArray("jobObjectList").size());

        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + date, null));
        String taskId = jdbc.queryForObject("select id from zhsw_inspect_task where calendar_id = ?", String.class, calendarId);
        assertEquals(2L, jdbc.queryForObject("select count(*) from zhsw_inspect_record where task_id = ? and state = 'IN_PROGRESS'", Long.class, taskId));
        assertEquals(2L, jdbc.queryForObject("select count(*) from zhsw_inspect_record_item i join zhsw_inspect_record r on r.id = i.record_id where r.task_id = ?", Long.class, taskId));
        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + date, null));
        assertEquals(1L, jdbc.queryForObject("select count(*) from zhsw_inspect_task where calendar_id = ?", Long.class, calendarId));
    }

    /** X3 inspection in the app: today's record of a generated task is filled in, finished, and shows its problem. */
    @Test
    void recordIsInspectedInTheApp() {
        String themeId = themeWithOneStandard();
        String today = LocalDate.now().toString();
        JSONObject day = new JSONObject();
        day.put("themeId", themeId);
        day.put("date", today);
        day.put("cycle", "DAY");
        JSONObject object = new JSONObject();
        object.put("jobObjectId", unique("jo-"));
        JSONArray objects = new JSONArray();
        objects.add(object);
        day.put("jobObjectList", objects);
        ok(postJson("/api/inspectCalendar/saveOrUpdate", day));
        String calendarId = ((JSONArray) ok(getJson("/api/inspectCalendar/list?themeId=" + themeId))).getJSONObject(0).getString("id");
        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + today, null));
        String recordId = jdbc.queryForObject("select r.id from zhsw_inspect_record r join zhsw_inspect_task t on t.id = r.task_id where t.calendar_id = ?",
                String.class, calendarId);
        String standardId = jdbc.queryForObject("select standard_id from zhsw_inspect_record_item where record_id = ?", String.class, recordId);

        JSONObject item = new JSONObject();
        item.put("standardId", standardId);
        item.put("value", false);
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject inspect = new JSONObject();
        inspect.put("inspectRecordId", recordId);
        inspect.put("remarks", "lock broken");
        inspect.put("items", items);
        ok(postJson("/api/inspectApp/inspect", inspect));

        JSONObject record = (JSONObject) ok(getJson("/api/inspectApp/get?id=" + recordId));
        assertEquals("FINISHED", record.getString("state"));
        assertEquals("lock broken", record.getString("remarks"));
        assertEquals(USER, record.getString("submitUserId"));
        assertEquals(true, record.getBoolean("hasProblem"));
        assertEquals(false, record.getJSONArray("items").getJSONObject(0).getBoolean("value"));
    }
}
