/*
 * Reports a work order through the API and checks that it appears in the unfinished and finished
 * pages and in the workbench count. It then inserts a device and a processed case one month back
 * straight into the tables and checks the cockpit totals and the plant's monthly trend. `PERIOD`
 * spans from the first day of the current year to tomorrow, so orders reported today fall inside
 * it.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * C16 work orders on the case server stand-in, named by their plant and water company; C14 the
 * workbench's work-order overview; C13 the cockpit's work orders of a water company, from the cases
 * on the devices of its plants up to last month, and a plant's work-order trend by month.
 */
class WorkOrderTest extends ChengfaTestBase {

    /**
     * Built once when the class loads, from the current date at that moment.
     */
    private static final String PERIOD = "startTime=" + LocalDate.now().withDayOfYear(1) + "&endTime=" + LocalDate.now().plusDays(1);

    /**
     * Scans only the rows of the returned page. With a size of 200, an order beyond that page is
     * not seen.
     */
    private boolean listed(JSONObject answer, String desc) {
        return answer.getJSONObject("data").getJSONArray("rows").stream().anyMatch(o -> desc.equals(((JSONObject) o).getString("caseDesc")));
    }

    @Test
    void aReportedWorkOrderIsListedAndCounted() {
        int before = signedGet(CF + "/api/workbench/getWorkOrderStatistics?processDefinitionKey=water_work_order&" + PERIOD)
                .getJSONObject("data").getIntValue("total");
        String desc = unique("鼓风机异响");
        // The answer carries the plant name and company id resolved from `facilityId`.
        JSONObject order = signedPost(CF + "/api/workOrder/caseReport", Map.of("processDefinitionKey", "water_work_order",
                "caseDesc", desc, "facilityId", "fac-sp-1", "address", "鼓风机房")).getJSONObject("data");
        assertThat(order.getString("plantName")).isEqualTo("Licheng Sewage Plant");
        assertThat(order.getString("waterCompanyId")).isEqualTo("wc-sewage");
        assertThat(listed(signedPost(CF + "/api/workOrder/caseUnFinishPage", Map.of("page", 0, "size", 200)), desc)).isTrue();
        // A newly reported order is unfinished, so it must be absent from the finished page.
        assertThat(listed(signedPost(CF + "/api/workOrder/caseFinishPage", Map.of("page", 0, "size", 200)), desc)).isFalse();

        JSONObject overview = signedGet(CF + "/api/workbench/getWorkOrderStatistics?processDefinitionKey=water_work_order&" + PERIOD)
                .getJSONObject("data");
        assertThat(overview.getIntValue("total")).isEqualTo(before + 1);
    }

    @Test
    void theCockpitCountsLastMonthsWorkOrdersOnTheCompanysDevices() {
        // In January, a case dated one month back lies in the previous year, outside the span the
        // cockpit counts.
        assumeTrue(LocalDate.now().getMonthValue() > 1, "the cockpit counts from January to last month");
        // `INSERT IGNORE` leaves an existing device with this id unchanged, so the test can run
        // again.
        jdbc.update("INSERT IGNORE INTO stub_sdk_device (id, tenant_id, code, name, device_type_id, facility_id) VALUES ('dev-sp1-blower', 't-zhsw', 'SP1-BL-1', 'Licheng Blower 1', 'FLOW_METER', 'fac-sp-1')");
        JSONObject before = signedPost(CF + "/kanban/getKanbanOrder?waterCompanyId=wc-sewage", null).getJSONObject("data");
        // The case has status 3 and report and case times one month back. The assertions below
        // expect it counted in both `total` and `totalProcessed`.
        jdbc.update("INSERT INTO stub_zhxt_case (id, tenant_id, process_key, status, case_desc, obj_id, obj_name, facility_id, root_facility_id,"
                + " report_time, case_time, update_time) VALUES (?, 't-zhsw', 'water_work_order', 3, 'blower noise', 'dev-sp1-blower',"
                + " 'Licheng Blower 1', 'fac-sp-1', 'fac-sp-1', DATE_SUB(NOW(), INTERVAL 1 MONTH), DATE_SUB(NOW(), INTERVAL 1 MONTH), NOW())",
                unique("kb-"));
        JSONObject after = signedPost(CF + "/kanban/getKanbanOrder?waterCompanyId=wc-sewage", null).getJSONObject("data");
        assertThat(after.getIntValue("total")).isEqualTo(before.getIntValue("total") + 1);
        assertThat(after.getIntValue("totalProcessed")).isEqualTo(before.getIntValue("totalProcessed") + 1);
        // The last chart entry is last month, in the yyyy-MM form taken from the first seven
        // characters of the ISO date.
        JSONObject lastMonth = after.getJSONArray("chart").getJSONObject(after.getJSONArray("chart").size() - 1);
        assertThat(lastMonth.getString("time")).isEqualTo(LocalDate.now().minusMonths(1).toString().substring(0, 7));
        assertThat(lastMonth.getIntValue("processed")).isPositive();

        // Picks last month's entry from the plant's monthly trend. `orderNum` must be at least
        // `dealNum`.
        JSONObject trend = signedPost(CF + "/api/statistics/getWorkOrderProcessing?timeType=month&waterWorkId=fac-sp-1&" + PERIOD, null)
                .getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> lastMonth.getString("time").equals(o.getString("time"))).findFirst().orElseThrow();
        assertThat(trend.getIntValue("dealNum")).isPositive();
        assertThat(trend.getIntValue("orderNum")).isGreaterThanOrEqualTo(trend.getIntValue("dealNum"));
    }
}
