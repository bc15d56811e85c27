/*
 * Drives the emergency plan, template, drill and training endpoints through signed HTTP calls and
 * checks their answers. A save returns only a result code, so each test finds its stored row by
 * paging up to 200 rows and matching a field made unique by `unique`. The training test reads the
 * statistics before and after its own save and archive, so rows left by other tests and runs
 * cancel out. Drills also come in through `importExcel`, as a header row and one data row, and are
 * then found through the same paging.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * C3 emergency plans, templates and drills (drills also from Excel), C6 training: records of the water companies the user
 * may see (wc-sewage, org d-plant), archived once with what really happened, and totalled.
 */
class EmergencyAndTrainingTest extends ChengfaTestBase {

    /**
     * Returns the id of the first row among the first 200 whose field equals value, or null when
     * none matches. The hidden-drill test relies on that null. A matching row beyond the first 200
     * also gives null.
     */
    private String idOf(String path, String field, String value) {
        return rows(signedPost(CF + path + "?size=200", null)).stream().map(o -> (JSONObject) o)
                .filter(o -> value.equals(o.getString(field))).map(o -> o.getString("id")).findFirst().orElse(null);
    }

    @Test
    void aPlanIsPagedOnlyForAVisibleWaterCompany() {
        String name = unique("防汛预案");
        JSONObject plan = new JSONObject();
        plan.put("name", name);
        plan.put("fileIds", "f1");
        // The signed-in user may see this company, so the paged row carries its resolved
        // `waterCompanyName`.
        plan.put("waterCompanyId", "wc-sewage");
        assertThat(signedPost(CF + "/api/emergencyPlanManagement/save", plan).getInteger("result")).isZero();
        // The name filter plus the unique suffix makes row 0 the plan just saved.
        JSONObject paged = rows(signedPost(CF + "/api/emergencyPlanManagement/page?size=200&name=" + name, null)).getJSONObject(0);
        assertThat(paged.getString("waterCompanyName")).isEqualTo("Putian Sewage Treatment Co.");

        String drill = unique("演练");
        JSONObject hidden = new JSONObject();
        // The save itself succeeds for a company outside the user's view. Only the paging then
        // leaves the drill out.
        hidden.put("waterCompanyId", "fac-wc-1");
        hidden.put("content", drill);
        hidden.put("planDate", "2026-12-20");
        hidden.put("peopleCount", 8);
        assertThat(signedPost(CF + "/api/emergencyDrillManagement/save", hidden).getInteger("result")).isZero();
        assertThat(idOf("/api/emergencyDrillManagement/page", "content", drill)).isNull();
    }

    @Test
    void aTemplateNameIsKeptOnce() {
        JSONObject template = new JSONObject();
        template.put("name", unique("预案模板"));
        template.put("fileIds", "f1");
        assertThat(signedPost(CF + "/api/emergencyPlanTemplateManagement/save", template).getInteger("result")).isZero();
        // Resending the same body with the same unique name must fail with the duplicate-name
        // message instead of adding a second row.
        assertThat(signedPost(CF + "/api/emergencyPlanTemplateManagement/save", template).getString("msg")).contains("名称不可重复");
    }

    @Test
    void aTrainingIsArchivedOnceAndTotalled() {
        // Totals are compared as differences because the shared database keeps trainings from
        // earlier tests and runs.
        JSONObject before = signedPost(CF + "/api/trainingManagement/statistics", null).getJSONObject("data");
        String content = unique("安全培训");
        JSONObject training = new JSONObject();
        training.put("waterCompanyId", "wc-sewage");
        training.put("manageUnitId", "d-plant");
        training.put("content", content);
        training.put("planDate", "2026-12-20");
        training.put("peopleCount", 12);
        training.put("trainingDuration", 2);
        assertThat(signedPost(CF + "/api/trainingManagement/save", training).getInteger("result")).isZero();
        JSONObject archive = new JSONObject();
        archive.put("id", idOf("/api/trainingManagement/page", "content", content));
        archive.put("realTrainingDuration", 3);
        archive.put("trainingDate", "2026-12-11");
        archive.put("realPeopleCount", 11);
        archive.put("trainingPics", "p1");
        archive.put("trainingFields", "f1");
        assertThat(signedPost(CF + "/api/trainingManagement/archiving", archive).getInteger("result")).isZero();
        // A second archive of the same id is refused, so the statistics below count this training
        // once.
        assertThat(signedPost(CF + "/api/trainingManagement/archiving", archive).getString("msg")).contains("已归档的数据不可再次归档");

        JSONObject after = signedPost(CF + "/api/trainingManagement/statistics", null).getJSONObject("data");
        // Worked numbers: `planPeopleCount` grows by the planned 12 and `realPeopleCount` by the
        // archived 11. `total` and `realCount` each grow by one, the latter because the training
        // was archived.
        assertThat(after.getIntValue("total")).isEqualTo(before.getIntValue("total") + 1);
        assertThat(after.getIntValue("planPeopleCount")).isEqualTo(before.getIntValue("planPeopleCount") + 12);
        assertThat(after.getIntValue("realPeopleCount")).isEqualTo(before.getIntValue("realPeopleCount") + 11);
        assertThat(after.getIntValue("realCount")).isEqualTo(before.getIntValue("realCount") + 1);
    }

    private JSONObject importDrill(String company, String content) throws IOException {
        // The data row gives the company by its name in the second column, the plan date in the
        // third, the content in the fourth and the planned people, 15, in the last.
        return importExcel(CF + "/api/emergencyDrillManagement/importExcel", new String[][] {
                {"序号", "项目名称", "演练时间", "演练内容", "备注", "计划参与人数"}, {"1", company, "2026-12-25", content, "", "15"}});
    }

    @Test
    void drillsAreImportedFromExcelOfKnownWaterCompanies() throws IOException {
        String content = unique("防汛演练");
        assertThat(importDrill("Putian Sewage Treatment Co.", content).getInteger("result")).isZero();
        JSONObject imported = rows(signedPost(CF + "/api/emergencyDrillManagement/page?size=200", null)).stream().map(o -> (JSONObject) o)
                .filter(o -> content.equals(o.getString("content"))).findFirst().orElseThrow();
        assertThat(imported.getString("planDate")).isEqualTo("2026-12-25");
        assertThat(imported.getIntValue("peopleCount")).isEqualTo(15);

        // A company name that matches no known company fails the import with result 1 and an error
        // text in data.
        JSONObject refused = importDrill("No Such Company", unique("演练"));
        assertThat(refused.getInteger("result")).isEqualTo(1);
        assertThat(refused.getString("data")).isNotBlank();
    }
}
