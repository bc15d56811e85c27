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
}
