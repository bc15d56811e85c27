/*
 * Drives the patrol target handlers over HTTP. A target whose start date is yesterday is refused.
 * The same body with tomorrow's start is then saved and found again by its unique name. Rows
 * written straight into zhsw_patrol_task_object stand for finished patrols. The completion page
 * and schedule are read back to check how those rows count per object and in total. The business
 * type row is inserted first, since the listed target must show that row's name.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** X13 patrol targets: a target over objects of a small type, distributed for a future period, and its completion by the patrols of its objects. */
class PatrolTargetTest extends XcglTestBase {

    @Test
    void targetIsDistributedForAFuturePeriod() {
        String name = unique("target-");
        JSONObject detail = new JSONObject();
        detail.put("smallTypeId", unique("st-"));
        List<String> objectIds = Arrays.asList(unique("jo-"), unique("jo-"), unique("jo-"));
        detail.put("objectIds", objectIds);
        JSONObject target = new JSONObject();
        target.put("name", name);
        String businessTypeId = unique("bt-");
        jdbc.update("insert into zhsw_patrol_business_type (id, tenant_id, name, job_class, deleted) values (?, ?, ?, 'XJ', 0)",
                businessTypeId, TENANT, "patrol " + businessTypeId);
        target.put("businessTypeId", businessTypeId);
        target.put("responsibilityUnit", "d-pipe");
        target.put("cycle", "MONTH");
        target.put("coverNum", 2);
        target.put("startDate", LocalDate.now().minusDays(1).toString());
        target.put("endDate", LocalDate.now().plusDays(30).toString());
        target.put("details", Arrays.asList(detail));
        // The start date is yesterday, so the save is refused with the message that the target
        // time must be in the future; nothing is stored, which is why the page below totals
        // exactly 1.
        assertEquals("目标时间需是未来时间", refusal(postJson("/api/patrolTarget/save", target)));

        target.put("startDate", LocalDate.now().plusDays(1).toString());
        ok(postJson("/api/patrolTarget/save", target));
        JSONObject page = (JSONObject) ok(getJson("/api/patrolTarget/page?name=" + name));
        assertEquals(1, page.getIntValue("total"));
        JSONObject saved = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("Pipe Network Department", saved.getString("responsibilityUnitName"));
        assertEquals("patrol " + businessTypeId, saved.getString("businessTypeName"));
        // Three objects, each to be covered twice (coverNum 2), give 6; nothing is patrolled yet,
        // so the rate reads 0/6.
        assertEquals(6, saved.getIntValue("totalNum"));
        assertEquals("0/6", saved.getString("completeRate"));

        String targetId = saved.getString("id");
        // Two days ahead at 09:00 lies inside the target's period, which runs from tomorrow to 30
        // days ahead.
        LocalDateTime during = LocalDate.now().plusDays(2).atTime(9, 0);
        patrolled(objectIds.get(0), during);
        patrolled(objectIds.get(0), during.plusDays(1));
        patrolled(objectIds.get(0), during.plusDays(2));
        patrolled(objectIds.get(1), during);
        // Day 40 is after the end date (day 30), so this patrol of the third object must not
        // count.
        patrolled(objectIds.get(2), LocalDate.now().plusDays(40).atTime(9, 0));
        JSONArray objects = ((JSONObject) ok(getJson("/api/patrolTarget/completionPage?targetId=" + targetId))).getJSONArray("rows");
        assertEquals(3, objects.size());
        // Rows are matched by objectId rather than position, since their order is not asserted:
        // object 0 was patrolled three times, object 1 once, and object 2 only outside the period.
        assertEquals(List.of("已完成", "未全部完成", "未开始"), objectIds.stream().map(id -> objects.stream().map(o -> (JSONObject) o)
                .filter(o -> id.equals(o.getString("objectId"))).findFirst().orElseThrow(IllegalStateException::new).getString("completeStatus"))
                .collect(Collectors.toList()));
        JSONObject schedule = (JSONObject) ok(getJson("/api/patrolTarget/completionSchedule?targetId=" + targetId));
        assertEquals(6, schedule.getIntValue("totalNum"));
        // The count is 3, not 5: object 0's three patrols count only as its 2 required coverings,
        // plus object 1's single patrol.
        assertEquals(3, schedule.getIntValue("completeNum"));
    }

    /** A patrol of the object finished at the given time, as the task records leave it. */
    private void patrolled(String objectId, LocalDateTime overTime) {
        // Only the job object and over_time are set; that is all the completion counts above are
        // checked against.
        jdbc.update("insert into zhsw_patrol_task_object (id, tenant_id, job_object_id, over_time, deleted) values (?, ?, ?, ?, 0)",
                unique("pto-"), TENANT, objectId, overTime);
    }
}
