package com.valdanix.chengfa;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Registers that are saved and paged back: C1 annual key tasks, C4 safety rules (with their statistics
 * by type), C7 expert fields, C17 structures (one register a plant, its pools as extend rows), C18 SCADA configurations (a code once),
 * C19 release notes (one entry a service and version).
 */
class RegistersTest extends ChengfaTestBase {

    private boolean paged(String path, String field, String value) {
        return rows(signedPost(CF + path + "?size=200", null)).stream()
                .anyMatch(o -> value.equals(((JSONObject) o).getString(field)));
    }

    @Test
    void annualKeyTaskIsPagedBack() {
        String node = unique("提标改造");
        JSONObject task = new JSONObject();
        task.put("year", 2026);
        task.put("nodeName", node);
        task.put("waterCompanyId", "d-plant");
        assertThat(signedPost(CF + "/api/annualKeyTasks/save", task).getInteger("result")).isZero();
        assertThat(paged("/api/annualKeyTasks/page", "nodeName", node)).isTrue();
    }

    @Test
    void safetyRulesAreCountedByType() {
        JSONObject before = signedPost(CF + "/api/safetyManagementSystem/statistics", null).getJSONObject("data");
        JSONObject rule = new JSONObject();
        rule.put("name", unique("安全制度"));
        rule.put("type", 1);
        rule.put("fileIds", "f1");
        assertThat(signedPost(CF + "/api/safetyManagementSystem/save", rule).getInteger("result")).isZero();
        JSONObject after = signedPost(CF + "/api/safetyManagementSystem/statistics", null).getJSONObject("data");
        assertThat(after.getIntValue("total")).isEqualTo(before.getIntValue("total") + 1);
        assertThat(after.getIntValue("group")).isEqualTo(before.getIntValue("group") + 1);
        assertThat(after.getIntValue("project")).isEqualTo(before.getIntValue("project"));
    }

    @Test
    void expertFieldIsPagedBack() {
        String name = unique("工艺");
        JSONObject field = new JSONObject();
        field.put("name", name);
        field.put("remark", "污水处理工艺");
        assertThat(signedPost(CF + "/api/professionalFieldManagement/save", field).getInteger("result")).isZero();
        assertThat(paged("/api/professionalFieldManagement/page", "name", name)).isTrue();
    }

    @Test
    void structureIsPagedBackAndAPlantHasOneRegister() {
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
        assertThat(signedPost(CF + "/api/configuration/save", configuration).getString("msg")).contains("编码不可重复");
    }

    @Test
    void releaseNoteOfAServiceVersionIsKeptOnce() {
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
}
