/*
 * Tests duty rostering over HTTP: shifts of a business type, teams of members with one leader, and
 * schedule rows that tie a team, a shift and patrol users to days. Most tests start from a fresh
 * business type id, so list and getList calls see only that test's rows. shiftId and
 * scheduleTeamInfo read back what was saved. row and member build request pieces, and saveSchedule
 * posts the rows for one day. The team-update test shows how changes to a team's members reach
 * schedule rows that are already saved.
 */
package com.valdanix.xcgl.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** X11 duty rostering: shifts of a business type, a team with its leader, and a schedule over several days. */
class RosterTest extends XcglTestBase {

    /**
     * Times are "HH:mm" strings.
     */
    private static JSONObject shift(String businessTypeId, String name, String start, String end) {
        JSONObject shift = new JSONObject();
        shift.put("businessTypeId", businessTypeId);
        shift.put("name", name);
        shift.put("startTime", start);
        shift.put("endTime", end);
        return shift;
    }

    /**
     * Finds the shift's id by name among the business type's shifts; orElseThrow fails the test if
     * it is missing.
     */
    private String shiftId(String businessTypeId, String name) {
        JSONObject query = new JSONObject();
        query.put("businessTypeId", businessTypeId);
        JSONArray shifts = (JSONArray) ok(postJson("/api/shift/list", query));
        return shifts.stream().map(s -> (JSONObject) s).filter(s -> name.equals(s.getString("name")))
                .findFirst().orElseThrow(IllegalStateException::new).getString("id");
    }

    @Test
    void shiftsDoNotOverlapAndNamesAreUnique() {
        String businessTypeId = unique("bt-");
        String morning = unique("morning-");
        ok(postJson("/api/shift/save", shift(businessTypeId, morning, "08:00", "12:00")));
        // This shift starts at the morning shift's end, and it is accepted, so shifts that only
        // touch do not count as overlapping.
        ok(postJson("/api/shift/save", shift(businessTypeId, unique("noon-"), "12:00", "14:00")));
        // 11:00 to 13:00 runs into both saved shifts and is refused.
        assertEquals("时间段重复！", refusal(postJson("/api/shift/save", shift(businessTypeId, unique("x-"), "11:00", "13:00"))));
        // The morning name is refused even under another business type, so shift names are unique
        // across business types.
        assertEquals("名称已存在", refusal(postJson("/api/shift/save", shift(unique("bt-"), morning, "08:00", "09:00"))));

        String id = shiftId(businessTypeId, morning);
        // The new span of 07:00 to 11:30 stays clear of the noon shift, so the update passes the
        // overlap check.
        JSONObject update = shift(businessTypeId, morning, "07:00", "11:30");
        update.put("id", id);
        ok(postJson("/api/shift/update", update));
        JSONObject query = new JSONObject();
        query.put("businessTypeId", businessTypeId);
        JSONArray shifts = (JSONArray) ok(postJson("/api/shift/list", query));
        assertEquals(2, shifts.size());
        // The morning shift comes first and shows its new start time.
        assertEquals("07:00", shifts.getJSONObject(0).getString("startTime"));
        ok(postJson("/api/shift/deleteBatch", Collections.singletonList(id)));
        assertEquals(1, ((JSONArray) ok(postJson("/api/shift/list", query))).size());
    }

    @Test
    void teamIsScheduledOverADateRange() {
        String businessTypeId = unique("bt-");
        String shiftName = unique("day-");
        ok(postJson("/api/shift/save", shift(businessTypeId, shiftName, "08:00", "17:00")));
        String shiftId = shiftId(businessTypeId, shiftName);

        String teamName = unique("team-");
        JSONObject team = new JSONObject();
        team.put("name", teamName);
        team.put("businessTypeId", businessTypeId);
        JSONArray people = new JSONArray();
        // Both members have duty 1, the leader's duty, so the save is refused because a team may
        // have only one leader.
        people.add(member("st-zhangsan", "Zhang San", 1));
        people.add(member("st-lisi", "Li Si", 1));
        team.put("teamPeople", people);
        assertEquals("组长只能有一人", refusal(postJson("/api/team/save", team)));
        // Making the second member duty 2 in the same body lets the retried save pass.
        people.getJSONObject(1).put("duty", 2);
        ok(postJson("/api/team/save", team));
        JSONObject teamQuery = new JSONObject();
        teamQuery.put("businessTypeId", businessTypeId);
        JSONArray teams = (JSONArray) ok(postJson("/api/team/list", teamQuery));
        assertEquals(1, teams.size());
        assertEquals(2, teams.getJSONObject(0).getJSONArray("teamPeople").size());
        String teamId = teams.getJSONObject(0).getString("id");
        // updated with its members as listed, the team keeps them
        ok(postJson("/api/team/update", teams.getJSONObject(0)));
        assertEquals(2, ((JSONArray) ok(postJson("/api/team/list", teamQuery))).getJSONObject(0).getJSONArray("teamPeople").size());

        // One row spans three days through startTimeCon and endTimeCon.
        JSONObject row = new JSONObject();
        row.put("teamId", teamId);
        row.put("shiftId", shiftId);
        row.put("patrolUserIds", "st-zhangsan");
        row.put("startTimeCon", "2026-12-14");
        row.put("endTimeCon", "2026-12-16");
        JSONObject schedule = new JSONObject();
        // time is the day the batch is saved for, the first day of the row's span.
        schedule.put("time", "2026-12-14");
        schedule.put("businessTypeId", businessTypeId);
        schedule.put("scheduleTeamInfo", Collections.singletonList(row));
        ok(postJson("/api/schedule/saveOrUpdateBatch", schedule));

        JSONObject range = new JSONObject();
        range.put("businessTypeId", businessTypeId);
        range.put("startTime", "2026-12-13");
        range.put("endTime", "2026-12-20");
        JSONArray days = (JSONArray) ok(postJson("/api/schedule/getList", range));
        // The query range covers more days than the row's span, but only the three scheduled days
        // come back.
        assertEquals(3, days.size());
        JSONObject first = days.getJSONObject(0);
        assertEquals("2026-12-14", first.getString("time"));
        JSONObject entry = first.getJSONArray("scheduleTeamInfo").getJSONObject(0);
        assertEquals(shiftName, entry.getString("shiftName"));
        assertEquals(teamName, entry.getString("teamName"));

        JSONObject remove = new JSONObject();
        remove.put("businessTypeId", businessTypeId);
        remove.put("startTime", "2026-12-15");
        remove.put("endTime", "2026-12-16");
        // Deleting the last two days leaves only the first.
        ok(postJson("/api/schedule/deletedByTime", remove));
        JSONArray left = (JSONArray) ok(postJson("/api/schedule/getList", range));
        assertEquals(1, left.size());
        // startsWith allows the returned time to carry more than the date.
        assertTrue(left.getJSONObject(0).getString("time").startsWith("2026-12-14"));
    }

    @Test
    void memberLeavingTheTeamDropsOnlyTheScheduleLeftWithoutMembers() {
        String businessTypeId = unique("bt-");
        String early = unique("early-");
        String late = unique("late-");
        ok(postJson("/api/shift/save", shift(businessTypeId, early, "08:00", "12:00")));
        ok(postJson("/api/shift/save", shift(businessTypeId, late, "13:00", "17:00")));
        JSONObject team = new JSONObject();
        team.put("name", unique("team-"));
        team.put("businessTypeId", businessTypeId);
        team.put("teamPeople", Arrays.asList(member("st-zhangsan", "Zhang San", 1), member("st-lisi", "Li Si", 2)));
        ok(postJson("/api/team/save", team));
        JSONObject teamQuery = new JSONObject();
        teamQuery.put("businessTypeId", businessTypeId);
        JSONObject saved = ((JSONArray) ok(postJson("/api/team/list", teamQuery))).getJSONObject(0);

        // The schedule is set for the day after today.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        JSONObject schedule = new JSONObject();
        schedule.put("time", tomorrow);
        schedule.put("businessTypeId", businessTypeId);
        // Two rows for the same team: the early shift to st-zhangsan and the late shift to
        // st-lisi.
        schedule.put("scheduleTeamInfo", Arrays.asList(row(saved.getString("id"), shiftId(businessTypeId, early), "st-zhangsan"),
                row(saved.getString("id"), shiftId(businessTypeId, late), "st-lisi")));
        ok(postJson("/api/schedule/saveOrUpdateBatch", schedule));

        // Li Si leaves: the late shift, his alone, goes; Zhang San's early shift stays
        JSONArray people = saved.getJSONArray("teamPeople");
        // The order of members in the team list is not relied on, so the leaving member is picked
        // by userId.
        JSONObject leaving = "st-lisi".equals(people.getJSONObject(0).getString("userId")) ? people.getJSONObject(0) : people.getJSONObject(1);
        people.remove(leaving);
        // removeIds takes the member record's id, not the user id.
        saved.put("removeIds", Collections.singletonList(leaving.getString("id")));
        ok(postJson("/api/team/update", saved));

        JSONObject range = new JSONObject();
        range.put("businessTypeId", businessTypeId);
        range.put("startTime", tomorrow);
        range.put("endTime", tomorrow);
        JSONArray days = (JSONArray) ok(postJson("/api/schedule/getList", range));
        assertEquals(1, days.size());
        JSONArray entries = days.getJSONObject(0).getJSONArray("scheduleTeamInfo");
        assertEquals(1, entries.size());
        assertEquals(early, entries.getJSONObject(0).getString("shiftName"));
        // The remaining row still lists only the user who stayed.
        assertEquals("st-zhangsan", entries.getJSONObject(0).getString("patrolUserIds"));
    }

    @Test
    void scheduleOfTwoPatrolUsersShowsBoth() {
        String businessTypeId = unique("bt-");
        String day = unique("day-");
        ok(postJson("/api/shift/save", shift(businessTypeId, day, "08:00", "17:00")));
        // Two patrol users in one comma-joined string; the team id is a fresh string that no saved
        // team has.
        saveSchedule("2026-11-02", businessTypeId, row(unique("team-"), shiftId(businessTypeId, day), "st-zhangsan,st-lisi"));

        JSONObject entry = scheduleTeamInfo(businessTypeId).getJSONObject(0);
        // Names, unit ids and phones each come back comma-joined in the order of the user ids.
        assertEquals("Zhang San,Li Si", entry.getString("patrolUserNames"));
        assertEquals("d-pipe,d-plant", entry.getString("patrolUserUnitIds"));
        assertEquals("13800000001,13800000002", entry.getString("patrolUserPhones"));
    }

    @Test
    void dutyDatesAreThoseOfTheTenant() {
        String userId = unique("st-");
        // A schedule row for the same user, the day before, under another tenant.
        jdbc.update("insert into zhsw_patrol_workforce_schedule (id, tenant_id, user_id_list, time, business_type_id, deleted) values (?, ?, ?, '2026-10-05', ?, 0)",
                unique("sch-"), unique("t-other-"), userId, unique("bt-"));
        // The caller's own row has no shift.
        saveSchedule("2026-10-06", unique("bt-"), row(unique("team-"), null, userId));

        // The user id goes in the query string and the body is null.
        JSONArray dates = (JSONArray) ok(postJson("/api/schedule/getDutyUserDutyTimeList?userId=" + userId, null));
        // Only the caller tenant's date is listed; the other tenant's row is left out.
        assertEquals(Collections.singletonList("2026-10-06"), dates.toJavaList(String.class));
    }

    @Test
    void scheduleRowWithoutAShiftIsListedLast() {
        String businessTypeId = unique("bt-");
        String day = unique("day-");
        ok(postJson("/api/shift/save", shift(businessTypeId, day, "08:00", "17:00")));
        // The shiftless row is sent first, yet the entry with a shift must be listed first.
        saveSchedule("2026-11-03", businessTypeId, row(unique("team-"), null, "st-lisi"), row(unique("team-"), shiftId(businessTypeId, day), "st-zhangsan"));

        JSONArray entries = scheduleTeamInfo(businessTypeId);
        assertEquals(day, entries.getJSONObject(0).getString("shiftName"));
        // The day's detail still returns both rows, the shiftless one included.
        assertEquals(2, ((JSONArray) ok(getJson("/api/schedule/detail?time=2026-11-03&businessTypeId=" + businessTypeId))).size());
    }

    /**
     * Posts all the given rows as one batch for one day of one business type.
     */
    private void saveSchedule(String time, String businessTypeId, JSONObject... rows) {
        JSONObject schedule = new JSONObject();
        schedule.put("time", time);
        schedule.put("businessTypeId", businessTypeId);
        schedule.put("scheduleTeamInfo", Arrays.asList(rows));
        ok(postJson("/api/schedule/saveOrUpdateBatch", schedule));
    }

    /**
     * Queries with only the business type and reads the first day's rows; callers give a fresh
     * business type with a single scheduled day.
     */
    private JSONArray scheduleTeamInfo(String businessTypeId) {
        JSONObject range = new JSONObject();
        range.put("businessTypeId", businessTypeId);
        return ((JSONArray) ok(postJson("/api/schedule/getList", range))).getJSONObject(0).getJSONArray("scheduleTeamInfo");
    }

    /**
     * A schedule row; shiftId may be null, and patrolUserIds is a comma-joined list of user ids.
     */
    private static JSONObject row(String teamId, String shiftId, String patrolUserIds) {
        JSONObject row = new JSONObject();
        row.put("teamId", teamId);
        row.put("shiftId", shiftId);
        row.put("patrolUserIds", patrolUserIds);
        return row;
    }

    /**
     * A team member; duty 1 marks the leader and 2 a plain member.
     */
    private static JSONObject member(String userId, String name, int duty) {
        JSONObject member = new JSONObject();
        member.put("userId", userId);
        member.put("name", name);
        member.put("duty", duty);
        return member;
    }
}
