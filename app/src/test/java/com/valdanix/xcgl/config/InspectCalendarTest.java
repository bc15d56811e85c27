/*
 * Exercises the inspection service over HTTP and checks its results both in the responses and in
 * its tables. A theme with one standard gives each generated record one item, and a calendar day
 * ties a theme, a date and job objects together. Generating for a tenant and a date then creates
 * the day's task with one record per object. inspectedRecord runs that path for today and submits
 * a failed item. The later tests read that record back through the web, app, map, report and photo
 * export endpoints.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.valdanix.cloud.sdk.api.service.IFileSdkService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** X2 inspection calendar, its objects framed on the map and its generated tasks, X3 their inspection in the app, X24 the async export of their photos. */
class InspectCalendarTest extends XcglTestBase {

    /**
     * Path prefix of the theme, group and standard configuration endpoints.
     */
    private static final String CONFIG = "/api/v101/inspectConfig";

    /**
     * Uploads a photo whose file id is written into a record's photos JSON for the zip export.
     */
    @Autowired
    private IFileSdkService fileSdkService;

    /**
     * The save responses are not read for ids, so the new theme and group are found by listing on
     * the unique name or the parent id and taking the first row.
     */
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
        // The standard is saved enabled and becomes the single item of each record generated for
        // this theme.
        standard.put("state", true);
        ok(postJson(CONFIG + "/standard/save", standard));
        return themeId;
    }

    /** A job object of the tenant standing at the gps point "lng lat"; its id. */
    private String jobObjectAt(String lngLat) {
        String id = unique("jo-");
        // The point is stored as WKT with SRID 4326, so lngLat is the longitude, then a space,
        // then the latitude, as in "100.001 20.001".
        jdbc.update("insert into zhsw_patrol_job_object (id, tenant_id, name, state, deleted, loc) values (?, ?, ?, 1, 0, ST_GeomFromText(?, 4326))",
                id, TENANT, "object " + id, "POINT(" + lngLat + ")");
        return id;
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
        // The inside object lies within the square framed below, 0.001 degrees in from its corner.
        // The outside object, at 100.02 20.02, lies past the far corner at 100.01 20.01.
        String inside = jobObjectAt("100.001 20.001");
        String outside = jobObjectAt("100.02 20.02");
        // The polygon is given as lng,lat pairs joined by semicolons and closed by repeating the
        // first point.
        JSONArray framed = (JSONArray) ok(postJson("/api/inspectCalendar/frameSelect?coordType=gps&type=polygon"
                + "&lngLats=100,20;100.01,20;100.01,20.01;100,20.01;100,20", null));
        assertTrue(framed.stream().anyMatch(o -> inside.equals(((JSONObject) o).getString("jobObjectId"))), framed.toJSONString());
        assertTrue(framed.stream().noneMatch(o -> outside.equals(((JSONObject) o).getString("jobObjectId"))), framed.toJSONString());
        // Both objects go into the day, including the one outside the frame, so the calendar holds
        // two.
        JSONArray objects = new JSONArray();
        for (String objectId : new String[] {inside, outside}) {
            JSONObject object = new JSONObject();
            object.put("jobObjectId", objectId);
            objects.add(object);
        }
        day.put("jobObjectList", objects);
        ok(postJson("/api/inspectCalendar/saveOrUpdate", day));
        // Saving the same theme and date again is refused.
        assertEquals("当前日期已存在考核任务", refusal(postJson("/api/inspectCalendar/saveOrUpdate", day)));

        JSONArray days = (JSONArray) ok(getJson("/api/inspectCalendar/list?themeId=" + themeId + "&startDate=" + date + "&endDate=" + date));
        assertEquals(1, days.size());
        String calendarId = days.getJSONObject(0).getString("id");
        JSONObject detail = (JSONObject) ok(getJson("/api/inspectCalendar/get?id=" + calendarId));
        assertEquals(2, detail.getJSONArray("jobObjectList").size());

        // Generating for the tenant and date makes one task with an IN_PROGRESS record per object,
        // each with one item from the single standard: 2 records and 2 items.
        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + date, null));
        String taskId = jdbc.queryForObject("select id from zhsw_inspect_task where calendar_id = ?", String.class, calendarId);
        assertEquals(2L, jdbc.queryForObject("select count(*) from zhsw_inspect_record where task_id = ? and state = 'IN_PROGRESS'", Long.class, taskId));
        assertEquals(2L, jdbc.queryForObject("select count(*) from zhsw_inspect_record_item i join zhsw_inspect_record r on r.id = i.record_id where r.task_id = ?", Long.class, taskId));
        // Generating again for the same date must not add a second task for the calendar.
        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + date, null));
        assertEquals(1L, jdbc.queryForObject("select count(*) from zhsw_inspect_task where calendar_id = ?", Long.class, calendarId));
    }

    /** A record of today's task of a new theme over the object, inspected in the app with one problem; its id. */
    private String inspectedRecord(String photos, String jobObjectId) {
        String themeId = themeWithOneStandard();
        String today = LocalDate.now().toString();
        JSONObject day = new JSONObject();
        day.put("themeId", themeId);
        day.put("date", today);
        day.put("cycle", "DAY");
        JSONObject object = new JSONObject();
        object.put("jobObjectId", jobObjectId);
        JSONArray objects = new JSONArray();
        objects.add(object);
        day.put("jobObjectList", objects);
        ok(postJson("/api/inspectCalendar/saveOrUpdate", day));
        // The fresh theme has only this calendar, so the first listed row is it.
        String calendarId = ((JSONArray) ok(getJson("/api/inspectCalendar/list?themeId=" + themeId))).getJSONObject(0).getString("id");
        ok(postJson("/api/inspectCalendar/generateTaskRecord?tenantId=" + TENANT + "&date=" + today, null));
        // One object gives exactly one record, as queryForObject requires.
        String recordId = jdbc.queryForObject("select r.id from zhsw_inspect_record r join zhsw_inspect_task t on t.id = r.task_id where t.calendar_id = ?",
                String.class, calendarId);
        String standardId = jdbc.queryForObject("select standard_id from zhsw_inspect_record_item where record_id = ?", String.class, recordId);

        JSONObject item = new JSONObject();
        item.put("standardId", standardId);
        // A false value fails the standard; the tests later read this as hasProblem and as a
        // problem name.
        item.put("value", false);
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject inspect = new JSONObject();
        inspect.put("inspectRecordId", recordId);
        inspect.put("remarks", "lock broken");
        // photos may be null; the export test passes a JSON list of a file id and a name.
        inspect.put("photos", photos);
        inspect.put("items", items);
        ok(postJson("/api/inspectApp/inspect", inspect));
        return recordId;
    }

    /** X3 inspection in the app: today's record of a generated task is filled in, finished, and shows its problem, also in the day's task summary. */
    @Test
    void recordIsInspectedInTheApp() throws Exception {
        String recordId = inspectedRecord(null, unique("jo-"));
        JSONObject record = (JSONObject) ok(getJson("/api/inspectApp/get?id=" + recordId));
        assertEquals("FINISHED", record.getString("state"));
        assertEquals("lock broken", record.getString("remarks"));
        assertEquals(USER, record.getString("submitUserId"));
        assertEquals(true, record.getBoolean("hasProblem"));
        assertEquals(false, record.getJSONArray("items").getJSONObject(0).getBoolean("value"));

        String themeId = record.getString("themeId");
        // In today's summary, the theme has one of one records complete, and problemNames holds
        // the name of its single failed standard.
        JSONArray summary = (JSONArray) ok(getJson("/api/inspectApp/getInspectTaskSummary?cycle=DAY&date=" + LocalDate.now()));
        JSONObject ofTheme = summary.stream().map(t -> (JSONObject) t).filter(t -> themeId.equals(t.getString("themeId")))
                .findFirst().orElseThrow(IllegalStateException::new);
        assertEquals(1, ofTheme.getIntValue("completeNum"));
        assertEquals(1, ofTheme.getIntValue("totalNum"));
        assertEquals(record.getJSONArray("items").getJSONObject(0).getString("standardName"), ofTheme.getString("problemNames"));

        // The problem pie over today counts that standard once, under the same name.
        JSONArray pie = (JSONArray) ok(getJson("/api/inspectGis/getProblemSummaryPie?cycle=DAY&startDate=" + LocalDate.now() + "&endDate=" + LocalDate.now()));
        JSONObject problems = pie.stream().map(t -> (JSONObject) t).filter(t -> themeId.equals(t.getString("themeId")))
                .findFirst().orElseThrow(IllegalStateException::new);
        assertEquals(1, problems.getJSONArray("problemList").getJSONObject(0).getIntValue("count"));
        assertEquals(ofTheme.getString("problemNames"), problems.getJSONArray("problemList").getJSONObject(0).getString("name"));

        String remarks = unique("all gates checked ");
        // The day's summary assigns USER to the theme, so the exported report can show it together
        // with the remarks.
        ok(postJson("/api/inspectApp/saveOrUpdateSummarize", new JSONObject().fluentPut("date", LocalDate.now().toString()).fluentPut("remarks", remarks)
                .fluentPut("themeUserList", List.of(new JSONObject().fluentPut("themeId", themeId).fluentPut("userIds", List.of(USER))))));
        byte[] report = rest.exchange(XCGL + "/api/inspectReport/inspectDailyReportExport?title=T&startDate=" + LocalDate.now() + "&endDate=" + LocalDate.now(),
                HttpMethod.GET, new HttpEntity<>(headersOf()), byte[].class).getBody();
        List<String> texts = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(report))) {
            // Every cell of the first sheet is flattened to text, so the check does not depend on
            // the layout.
            workbook.getSheetAt(0).forEach(row -> row.forEach(cell -> texts.add(cell.toString())));
        }
        assertTrue(texts.containsAll(List.of(ofTheme.getString("themeName"), "Administrator", remarks)), texts.toString());
    }

    /** X3 a record of a located object: paged on the web in its default order and in the app by distance, with the object's place, and counted by state. */
    @Test
    void recordOfALocatedObjectCarriesItsPlace() {
        // The object sits at longitude 119.02, latitude 25.42. The web page returns it
        // comma-separated as "119.02,25.42", not space-separated as it is stored.
        String recordId = inspectedRecord(null, jobObjectAt("119.02 25.42"));
        JSONArray web = ((JSONObject) ok(getJson("/api/v101/inspectRecord/pageRecord?coordType=gps&ids=" + recordId))).getJSONArray("rows");
        assertEquals(1, web.size());
        assertEquals("119.02,25.42", web.getJSONObject(0).getJSONObject("loc").getString("lngLats"));
        // Seen from latitude 25.43, the record is 0.01 degrees of latitude away: 0.01 × 111.2 km
        // gives about 1112 metres, checked to within 1.
        JSONArray app = ((JSONObject) ok(getJson("/api/inspectApp/pageRecord?coordType=gps&lng=119.02&lat=25.43&sort=distance,asc&ids=" + recordId)))
                .getJSONArray("rows");
        assertEquals(1112, app.getJSONObject(0).getDoubleValue("distance"), 1);
        assertEquals("119.02,25.42", ((JSONObject) ok(getJson("/api/inspectApp/get?id=" + recordId))).getJSONObject("loc").getString("lngLats"));
        // An unknown id yields null data rather than a refusal.
        assertNull(ok(getJson("/api/v101/inspectRecord/get?id=no-such-record")));

        JSONArray states = (JSONArray) ok(getJson("/api/inspectApp/countByState?ids=" + recordId));
        // Three counts come back, and the finished record falls only in the second.
        assertEquals(List.of(0, 1, 0), states.stream().map(c -> ((JSONObject) c).getIntValue("recordCount")).collect(Collectors.toList()));
    }

    /** X24 async export: the photos of an inspected record are zipped in the background and downloaded. */
    @Test
    void recordPhotosAreExportedAsAZip() throws Exception {
        String fileId = fileSdkService.uploadFile("lock.jpg", "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        String recordId = inspectedRecord("[{\"id\":\"" + fileId + "\",\"name\":\"lock.jpg\"}]", unique("jo-"));
        // a second record of the same day and theme, of an object that has no name either
        String secondId = unique("ir-");
        // Copies the first record's task, photos and state into a new row for another job object,
        // so both records share the uploaded photo.
        jdbc.update("insert into zhsw_inspect_record (id, tenant_id, deleted, task_id, job_object_id, photos, state) select ?, tenant_id, 0, task_id, ?, photos, state"
                + " from zhsw_inspect_record where id = ?", secondId, unique("jo-"), recordId);
        JSONObject started = (JSONObject) ok(postJson("/api/v101/inspectRecord/exportImage?ids=" + recordId + "," + secondId + "&fileName=photos.zip", null));
        String fileKey = started.getString("fileKey");
        JSONObject info = null;
        // Polls up to 50 times at 200 ms, about 10 seconds, while the state is 0; the export must
        // end in state 1.
        for (int i = 0; i < 50; i++) {
            info = (JSONObject) ok(postJson("/api/v101/fileAsyncCreate/fileInfo?fileCode=EXPORT_IMAGE_FILE_CODE&fileKey=" + fileKey, null));
            if (info.getIntValue("state") != 0) {
                break;
            }
            Thread.sleep(200);
        }
        assertEquals(1, info.getIntValue("state"));
        byte[] zip = rest.exchange(XCGL + "/api/v101/fileAsyncCreate/download?fileCode=EXPORT_IMAGE_FILE_CODE&fileKey=" + fileKey,
                HttpMethod.GET, new HttpEntity<>(headersOf()), byte[].class).getBody();
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Directory entries are collected too, since the names are checked for a folder named
            // after today's date.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.add(entry.getName());
            }
        }
        assertTrue(entries.stream().anyMatch(e -> e.startsWith(LocalDate.now().toString() + "/")), entries.toString());
        // Leaving out directories, one photo per record gives two files.
        assertEquals(2, entries.stream().filter(e -> !e.endsWith("/")).count(), entries.toString());

        ok(postJson("/api/v101/fileAsyncCreate/removeFileInfo?fileCode=EXPORT_IMAGE_FILE_CODE&fileKey=" + fileKey, null));
        // After removal, the file info reads back as null.
        assertEquals(null, ok(postJson("/api/v101/fileAsyncCreate/fileInfo?fileCode=EXPORT_IMAGE_FILE_CODE&fileKey=" + fileKey, null)));
    }

    /** X3 a record of a task whose theme is gone, not yet inspected and without item rows: counted under an empty theme name, on the map with no problem. */
    @Test
    void recordWithoutThemeOrItemsIsCountedAndMapped() {
        // A fresh tenant, sent in the header of both requests, so the statistics and the map hold
        // only this record and index 0 is it.
        String tenant = unique("t-insp-");
        String taskId = unique("it-");
        String objectId = unique("jo-");
        // The theme id points at no theme, and no item rows are made for the record.
        jdbc.update("insert into zhsw_inspect_task (id, tenant_id, deleted, cycle, date, theme_id) values (?, ?, 0, 'DAY', '2001-01-01', ?)",
                taskId, tenant, unique("gone-"));
        jdbc.update("insert into zhsw_inspect_record (id, tenant_id, deleted, task_id, job_object_id, state) values (?, ?, 0, ?, ?, 'IN_PROGRESS')",
                unique("ir-"), tenant, taskId, objectId);
        HttpHeaders headers = headersOf();
        headers.set("tenantId", tenant);
        JSONObject statistics = (JSONObject) ok(JSON.parseObject(rest.exchange(XCGL + "/api/v101/inspectRecord/inspectionStatistics",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()));
        // The record without a theme is still counted, once.
        assertEquals(1, statistics.getJSONArray("themes").getJSONObject(0).getIntValue("count"));
        JSONArray objects = (JSONArray) ok(JSON.parseObject(rest.exchange(XCGL + "/api/inspectGis/gisObjects?cycle=DAY&startDate=2001-01-01&endDate=2001-01-01",
                HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()));
        assertEquals(objectId, objects.getJSONObject(0).getString("jobObjectId"));
        // With no items, nothing marks a problem.
        assertEquals(false, objects.getJSONObject(0).getBoolean("hasProblem"));
    }

    /**
     * Tenant and user headers for the calls made straight through rest.exchange.
     */
    private static HttpHeaders headersOf() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", TENANT);
        headers.set("userId", USER);
        return headers;
    }
}
