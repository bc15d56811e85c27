package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** X13 patrol targets: a target over objects of a small type, distributed for a future period. */
class PatrolTargetTest extends XcglTestBase {

    @Test
    void targetIsDistributedForAFuturePeriod() {
        String name = unique("target-");
        JSONObject detail = new JSONObject();
        detail.put("smallTypeId", unique("st-"));
        detail.put("objectIds", Arrays.asList(unique("jo-"), unique("jo-"), unique("jo-")));
        JSONObject target = new JSONObject();
        target.put("name", name);
        target.put("businessTypeId", unique("bt-"));
        target.put("responsibilityUnit", "d-pipe");
        target.put("cycle", "MONTH");
        target.put("coverNum", 2);
        target.put("startDate", LocalDate.now().minusDays(1).toString());
        target.put("endDate", LocalDate.now().plusDays(30).toString());
        target.put("details", Arrays.asList(detail));
        assertEquals("目标时间需是未来时间", refusal(postJson("/api/patrolTarget/save", target)));

        target.put("startDate", LocalDate.now().plusDays(1).toString());
        ok(postJson("/api/patrolTarget/save", target));
        JSONObject page = (JSONObject) ok(getJson("/api/patrolTarget/page?name=" + name));
        assertEquals(1, page.getIntValue("total"));
        JSONObject saved = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("Pipe Network Department", saved.getString("responsibilityUnitName"));
        assertEquals(6, saved.getIntValue("totalNum"));
        assertEquals("0/6", saved.getString("completeRate"));
    }
}
