/*
 * Saves rows into several registers through their save endpoints and reads them back through their
 * page, list or statistics endpoints. Each test checks one rule of the register: rows limited to
 * the user's company or orgs, filters by field or name, counts by type, and refusal of duplicates
 * or of deletes that still have bindings. Some rows are found again by direct SQL on their unique
 * name. Tests that need a clean start soft-delete earlier runs' rows first.
 */
package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Registers that are saved and paged back: C1 annual key tasks, plans and monthly budgets (to the user's
 * water company), C4 safety rules (with their statistics by type) and safety organisation, C7 expert fields,
 * experts and their questions, C17 structures (one register a plant, its pools as extend rows), C18 SCADA configurations (a code once),
 * C19 release notes (one entry a service and version).
 */
class RegistersTest extends ChengfaTestBase {

    /**
     * Looks only at the first 200 rows of the page, posted with no body, so a matching row further
     * on would be missed.
     */
    private boolean paged(String path, String field, String value) {
        return rows(signedPost(CF + path + "?size=200", null)).stream()
                .anyMatch(o -> value.equals(((JSONObject) o).getString(field)));
    }

    @Test
    void annualKeyTaskIsPagedBackToItsCompanyAndListedById() {
        String node = unique("提标改造");
        JSONObject task = new JSONObject();
        task.put("year", 2026);
        task.put("nodeName", node);
        task.put("waterCompanyId", "wc-sewage");
        // Two tasks are saved for wc-sewage and a third, below, for fac-wc-1. The page shows the
        // first and hides the third, so it is limited to the signed-in user's company.
        assertThat(signedPost(CF + "/api/annualKeyTasks/save", task).getInteger("result")).isZero();
        String other = unique("管网改造");
        task.put("nodeName", other);
        assertThat(signedPost(CF + "/api/annualKeyTasks/save", task).getInteger("result")).isZero();
        String supply = unique("水源改造");
        task.put("nodeName", supply);
        task.put("waterCompanyId", "fac-wc-1");
        assertThat(signedPost(CF + "/api/annualKeyTasks/save", task).getInteger("result")).isZero();
        assertThat(paged("/api/annualKeyTasks/page", "nodeName", node)).isTrue();
        assertThat(paged("/api/annualKeyTasks/page", "nodeName", supply)).isFalse();

        // queryForObject needs exactly one row, so the node name must match only this task.
        String id = jdbc.queryForObject("SELECT id FROM zhsw_annual_key_tasks WHERE node_name = ?", String.class, node);
        assertThat(signedGet(CF + "/api/annualKeyTasks/list?ids=" + id).getJSONArray("data"))
                .extracting(o -> ((JSONObject) o).getString("nodeName")).containsExactly(node);
    }

    @Test
    void annualPlanWithItsTargetsIsPagedToItsCompanyAndTheMonthlyBudgetByMonth() {
        // Soft-deletes earlier plans of this year, so the page for the year holds only this run's
        // two plans. Without this, containsExactly would also see rows from earlier runs.
        jdbc.update("UPDATE zhsw_annual_production_plan SET deleted = 1 WHERE year = 2041");
        JSONObject plan = new JSONObject();
        plan.put("year", 2041);
        plan.put("waterCompanyId", "wc-sewage");
        plan.put("medicineCategoryTargetConsumptions", List.of(Map.of("medicineCategory", 1, "target", 12.5, "unit", "kg/t")));
        assertThat(signedPost(CF + "/api/annualProductionPlan/save", plan).getInteger("result")).isZero();
        // The second plan, for another company, drops the targets. The page then shows only the
        // wc-sewage plan, whose single target of 12.5 comes back intact.
        plan.put("waterCompanyId", "fac-wc-1");
        plan.remove("medicineCategoryTargetConsumptions");
        assertThat(signedPost(CF + "/api/annualProductionPlan/save", plan).getInteger("result")).isZero();
        JSONArray plans = signedGet(CF + "/api/annualProductionPlan/page?year=2041").getJSONObject("data").getJSONArray("rows");
        assertThat(plans).extracting(o -> ((JSONObject) o).getString("waterCompanyId")).containsExactly("wc-sewage");
        assertThat(plans.getJSONObject(0).getJSONArray("medicineCategoryTargetConsumptions").getJSONObject(0).getDoubleValue("target")).isEqualTo(12.5);

        // The target type is new to this run, so filtering on it sees only the two budgets saved
        // below.
        String type = unique("tt");
        for (String month : List.of("2041-03", "2041-04")) {
            JSONObject budget = new JSONObject(Map.of("waterCompanyId", "wc-sewage", "recordTime", month, "targetTypeId", type, "unit", "万元", "targetValue", "10"));
            assertThat(signedPost(CF + "/api/monthlyBudgetManagementProject/save", budget).getInteger("result")).isZero();
        }
        // A start and end of the same month return only that month's budget, not the following
        // one.
        assertThat(rows(signedPost(CF + "/api/monthlyBudgetManagementProject/page?targetTypeId=" + type + "&startTime=2041-03&endTime=2041-03", null)))
                .extracting(o -> ((JSONObject) o).getString("recordTime")).containsExactly("2041-03");
    }

    @Test
    void safetyRulesAreCountedByType() {
        // Counts are compared before and after the save because other runs leave rules behind.
        JSONObject before = signedPost(CF + "/api/safetyManagementSystem/statistics", null).getJSONObject("data");
        JSONObject rule = new JSONObject();
        rule.put("name", unique("安全制度"));
        rule.put("type", 1);
        rule.put("fileIds", "f1");
        assertThat(signedPost(CF + "/api/safetyManagementSystem/save", rule).getInteger("result")).isZero();
        JSONObject after = signedPost(CF + "/api/safetyManagementSystem/statistics", null).getJSONObject("data");
        // A rule of type 1 adds one to total and one to group, and leaves project unchanged; for
        // example 7, 4, 3 before becomes 8, 5, 3.
        assertThat(after.getIntValue("total")).isEqualTo(before.getIntValue("total") + 1);
        assertThat(after.getIntValue("group")).isEqualTo(before.getIntValue("group") + 1);
        assertThat(after.getIntValue("project")).isEqualTo(before.getIntValue("project"));
    }

    @Test
    void safetyOrganisationIsPagedForTheUsersOrgsAndBySafetyOfficer() {
        String type = unique("架构");
        // Two rows for d-plant and one for d-pipe, all under this run's type. The page below
        // returns only the two d-plant rows, so the d-pipe row is outside the user's orgs.
        for (String[] row : new String[][] {{"d-plant", "u-zhangsan,u-lisi"}, {"d-plant", "u-zhangsan"}, {"d-pipe", "u-lisi"}}) {
            JSONObject structure = new JSONObject(Map.of("type", type, "managementId", row[0], "waterCompanyId", "wc-sewage",
                    "safeRole", 1, "safeUserIds", row[1], "fileIds", "f1"));
            assertThat(signedPost(CF + "/api/securityPersonnelStructure/save", structure).getInteger("result")).isZero();
        }
        String page = CF + "/api/securityPersonnelStructure/page?size=200&type=" + type;
        assertThat(rows(signedPost(page, null))).extracting(o -> ((JSONObject) o).getString("safeUserIds"))
                .containsExactlyInAnyOrder("u-zhangsan,u-lisi", "u-zhangsan");
        // safeUserName matches the officers' display names, not their ids, and picks only the row
        // that includes u-lisi.
        assertThat(rows(signedPost(page + "&safeUserName=Li", null))).extracting(o -> ((JSONObject) o).getString("safeUserIds"))
                .containsExactly("u-zhangsan,u-lisi");
        // The d-pipe row is already outside what the page returns, so filtering on its department
        // name finds nothing.
        assertThat(rows(signedPost(page + "&managementName=Pipe", null))).isEmpty();
    }

    /**
     * Saves a professional field and returns its id by name; the name must be unique for
     * queryForObject to find one row.
     */
    private String field(String name) {
        JSONObject field = new JSONObject();
        field.put("name", name);
        field.put("remark", "污水处理工艺");
        assertThat(signedPost(CF + "/api/professionalFieldManagement/save", field).getInteger("result")).isZero();
        return jdbc.queryForObject("SELECT id FROM zhsw_professional_field_management WHERE name = ?", String.class, name);
    }

    @Test
    void expertsArePagedByFieldAndNamedOnTheQuestionsPutToThem() {
        String name = unique("工艺");
        String process = field(name);
        String pumps = field(unique("泵站"));
        String spare = field(unique("仪表"));
        assertThat(paged("/api/professionalFieldManagement/page", "name", name)).isTrue();
        String expert = unique("专家");
        // The first expert is bound to both pumps and process, the second to pumps only. Paging by
        // the process field's name therefore returns the first expert alone.
        assertThat(signedPost(CF + "/api/professionalManagement/save", Map.of("name", expert, "staffId", unique("st-"), "fields", pumps + "," + process))
                .getInteger("result")).isZero();
        assertThat(signedPost(CF + "/api/professionalManagement/save", Map.of("name", unique("专家"), "staffId", unique("st-"), "fields", pumps))
                .getInteger("result")).isZero();
        assertThat(rows(signedPost(CF + "/api/professionalManagement/page?fieldName=" + name, null)))
                .extracting(o -> ((JSONObject) o).getString("name")).containsExactly(expert);
        // The spare field is bound to no expert, so it is deleted; the process field is still
        // bound, so its delete is refused.
        assertThat(signedGet(CF + "/api/professionalFieldManagement/deleteById?id=" + spare).getInteger("result")).isZero();
        assertThat(refusal(signedGet(CF + "/api/professionalFieldManagement/deleteById?id=" + process))).contains("已在专家管理中绑定");

        String question = unique("曝气池泡沫");
        String expertId = jdbc.queryForObject("SELECT id FROM zhsw_professional_management WHERE name = ?", String.class, expert);
        // The question points at the expert by id, and the page answers with the expert's name in
        // professionalName.
        assertThat(signedPost(CF + "/api/professionalQa/save", Map.of("person", "李四", "phone", "13800000002", "type", 1,
                "plantId", "fac-sp-1", "description", question, "professionalId", expertId)).getInteger("result")).isZero();
        assertThat(rows(signedPost(CF + "/api/professionalQa/page?size=200", null)).stream().map(o -> (JSONObject) o)
                .filter(o -> question.equals(o.getString("description"))).findFirst().orElseThrow().getString("professionalName")).isEqualTo(expert);
    }

    @Test
    void structureIsPagedBackAndAPlantHasOneRegister() {
        // Only one register is allowed a plant, so earlier registers of fac-sp-1 are soft-deleted
        // first. This lets the first save pass and makes row 0 of the page this run's register.
        jdbc.update("UPDATE zhsw_structure_management SET deleted = 1 WHERE water_work_id = 'fac-sp-1'");
        String code = unique("曝气池");
        JSONObject pool = new JSONObject();
        pool.put("code", code);
        pool.put("poolCapacity", "1200");
        JSONObject structure = new JSONObject();
        structure.put("waterWorkId", "fac-sp-1");
        structure.put("realWaterType", 1);
        structure.put("extendList", List.of(pool));
        assertThat(signedPost(CF + "/api/structureManagement/save", structure).getInteger("result")).isZero();
        JSONObject register = rows(signedPost(CF + "/api/structureManagement/page?waterWorkId=fac-sp-1&size=200", null)).getJSONObject(0);
        assertThat(register.getString("waterWorkId")).isEqualTo("fac-sp-1");
        assertThat(register.getJSONArray("extendList").getJSONObject(0).getString("code")).isEqualTo(code);
        // The identical second save for the same plant is refused by message.
        assertThat(signedPost(CF + "/api/structureManagement/save", structure).getString("msg")).contains("相同水厂不可重复添加");
    }

    @Test
    void configurationCodeIsKeptOnce() {
        String code = unique("CFG-");
        JSONObject configuration = new JSONObject();
        configuration.put("facilityId", "fac-sp-1");
        configuration.put("code", code);
        configuration.put("name", "鼓风机组态");
        configuration.put("jsonText", "{\"nodes\":[]}");
        assertThat(signedPost(CF + "/api/configuration/save", configuration).getInteger("result")).isZero();
        assertThat(paged("/api/configuration/page", "code", code)).isTrue();
        // Saving the same code again is refused by message, though the first save and its page
        // entry succeeded.
        assertThat(signedPost(CF + "/api/configuration/save", configuration).getString("msg")).contains("编码不可重复");
    }

    @Test
    void releaseNoteOfAServiceVersionIsKeptOnce() {
        // The version is new to this run, so only the second save with the same service and
        // version is refused.
        String version = unique("1.0.");
        JSONObject note = new JSONObject();
        note.put("serviceNameId", "zhsw-chengfa");
        note.put("serviceVersion", version);
        note.put("responsibleUserName", "李四");
        note.put("codeTag", "v" + version);
        note.put("updateContent", "化验日报表导出");
        note.put("status", 2);
        assertThat(signedPost(CF + "/api/serviceReleaseLog/save", note).getInteger("result")).isZero();
        JSONObject refused = signedPost(CF + "/api/serviceReleaseLog/save", note);
        assertThat(refused.getInteger("result")).isEqualTo(1);
        assertThat(refused.getString("msg")).contains("相同服务相同版本不可重复");
    }

    @Test
    void anImportedQuestionMustNameAPlantOfItsType() throws Exception {
        String question = unique("出水浑浊");
        // Header row of the import sheet; each import below sends it followed by one data row.
        String[] titles = {"序号", "水厂类型", "水厂名称", "问题描述", "联系人", "联系电话", "期望回复专家"};
        // The first row's plant name is not a sewage plant of that type, so the whole import is
        // refused and no question is stored, as the count below shows.
        JSONObject answer = importExcel(CF + "/api/professionalQa/importExcel", new String[][] {
                titles,
                {"1", "污水厂", "Dongzhen Water Plant", question, "李四", "13800000002", ""}});
        assertThat(refusal(answer)).isEqualTo("导入失败");
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_professional_qa WHERE description = ?", Long.class, question)).isZero();
        // With a matching plant name the import succeeds with 1, and the plant name is resolved to
        // the plant id fac-sp-1.
        assertThat(ok(importExcel(CF + "/api/professionalQa/importExcel", new String[][] {
                titles,
                {"1", "污水厂", "Licheng Sewage Plant", question, "李四", "13800000002", ""}}))).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT plant_id FROM zhsw_professional_qa WHERE description = ?", String.class, question)).isEqualTo("fac-sp-1");
    }
}
