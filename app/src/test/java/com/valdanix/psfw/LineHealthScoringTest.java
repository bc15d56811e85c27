/*
 * Seeds stub line, district and case tables through JDBC, then builds scoring models over the HTTP
 * API with categoryScoring. It runs the scoring jobs and checks the health rows they write.
 * Results of a job run through runJob are read only after waiting on awaitCount or a polling loop,
 * since the jobs finish in the background. Each test that seeds lines makes a tenant of its own,
 * so counts by tenant see only that test's rows. The repair test instead calls the fetcher bean
 * directly under the shared tenant.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher.LineCctvDataFetcher;
import com.valdanix.zhsw.psfw.service.linehealth.impl.datafetcher.RepairFetcher;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * P4 scoring: the job pipelineHealthAssessment scores each drainage line of a tenant (the jcss lines) with the tenant's
 * LINE_HEALTH model and keeps one health row per line; a second run rescores the same rows. The job assessment scores
 * each category of a scene: the lines bound to a category by its model, the others by the scene's default category; the
 * scene's results stand beside the job pipelineHealthAssessment's own, which the results page shows when no scene is named.
 * A CCTV item reads the latest level (1..4) of that defect on the line. pipelineExplosionAssessment scores the water
 * supply lines by the LINE_EXPLOSION model and pushes the lines at the threshold (50) to Kafka, their value as a share of
 * the full mark. districtPipelineHealth keeps each district's mean module scores of its lines for the district handlers.
 */
class LineHealthScoringTest extends PsfwTestBase {

    @Value("${vortex.kafka.bootstrapServers}")
    private String kafka;

    @Resource
    private LineCctvDataFetcher cctvFetcher;

    @Resource
    private RepairFetcher repairFetcher;

    /**
     * Works like the inherited postAs, but the tenant is chosen per call, which the per-test
     * tenants need.
     */
    private JSONObject postAs(String tenant, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        headers.set("userId", "u-admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSON.parseObject(rest.postForObject(PSFW + path, new HttpEntity<>(JSON.toJSONString(body), headers), String.class));
    }

    /**
     * One CONDITION rule: when the item's value compares by op against expression, the line gets
     * score.
     */
    private static JSONObject rule(String item, String op, String expression, int score) {
        JSONObject rule = new JSONObject();
        rule.put("itemCode", item);
        rule.put("type", "CONDITION");
        rule.put("compareOp", op);
        rule.put("expression", expression);
        rule.put("score", score);
        return rule;
    }

    /** A tenant of its own with lines L5 and L25 aged 5 and 25 (facility ids f-<tenant>-5, f-<tenant>-25). */
    private String tenantWithAgedLines() {
        String tenant = unique("t-lh-");
        for (int age : new int[] {5, 25}) {
            jdbc.update("INSERT INTO stub_jcss_line (id, tenant_id, facility_id, code, network_type, line_age) VALUES (?, ?, ?, ?, 1, ?)",
                    tenant + "-" + age, tenant, "f-" + tenant + "-" + age, "L" + age, age);
        }
        return tenant;
    }

    /** A category (model) of drainage lines with one module scoring the line age: old points from age 20 on, else young. */
    private String categoryScoringAge(String tenant, String code, String sceneId, int old, int young) {
        // Age 20 is the threshold: a line aged 25 gets old points, and a line aged 5 gets young
        // points.
        return categoryScoring(tenant, code, sceneId, "LINE_AGE", "20", old, young);
    }

    /** A category with one module scoring one item: high points from the threshold on, low points below it. */
    private String categoryScoring(String tenant, String code, String sceneId, String itemCode, String threshold, int high, int low) {
        JSONObject category = new JSONObject();
        category.put("code", code);
        category.put("name", "健康度" + code);
        // LINE_EXPLOSION models score water supply lines; any other code scores drainage lines.
        category.put("businessTypeCode", "LINE_EXPLOSION".equals(code) ? "water_supply_line" : "line");
        category.put("sceneId", sceneId);
        String id = postAs(tenant, "/api/category/save", category).getJSONObject("data").getString("id");
        JSONObject module = new JSONObject();
        module.put("categoryCode", code);
        module.put("code", "STRUCT");
        module.put("name", "结构");
        module.put("orderIndex", 1);
        assertThat(postAs(tenant, "/api/lineHealth/saveModel", module).getInteger("result")).isZero();
        JSONObject item = new JSONObject();
        // saveModel creates the model row for this category, so its id is read back from the table
        // to attach the item to it.
        item.put("modelId", jdbc.queryForObject("SELECT id FROM zhsw_line_health_model WHERE category_id = ? AND deleted = 0", String.class, id));
        item.put("code", itemCode);
        item.put("name", itemCode);
        // The item's full mark is the larger of the two rule scores; for the explosion test,
        // max(60, 10) gives 60.
        item.put("score", Math.max(high, low));
        item.put("scoreMethod", 1);
        item.put("orderIndex", 1);
        JSONArray groups = new JSONArray();
        // GE threshold gives high and LT threshold gives low, so each numeric value falls in
        // exactly one group.
        groups.add(List.of(rule(itemCode, "GE", threshold, high)));
        groups.add(List.of(rule(itemCode, "LT", threshold, low)));
        item.put("healthModelItemRuleList", groups);
        assertThat(postAs(tenant, "/api/lineHealth/saveOrUpdateItemRule", item).getInteger("result")).isZero();
        return id;
    }

    private Map<String, Double> scores(String tenant) {
        Map<String, Double> scores = new HashMap<>();
        jdbc.query("SELECT line_code, score FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0",
                rs -> { scores.put(rs.getString(1), rs.getDouble(2)); }, tenant);
        return scores;
    }

    @Test
    void pipelineHealthAssessmentScoresEachLineOfTheTenantByItsModel() throws InterruptedException {
        String tenant = tenantWithAgedLines();
        categoryScoringAge(tenant, "LINE_HEALTH", null, 10, 4);

        assertThat(runJob("pipelineHealthAssessment", tenant)).isEqualTo("200");
        assertThat(awaitCount(2, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(2);
        // L25 is past 20 and gets 10; L5 is below 20 and gets 4.
        assertThat(scores(tenant)).containsEntry("L25", 10.0).containsEntry("L5", 4.0);

        // L5 is aged to 30, so a second run must move its score from 4 to 10 while keeping two
        // rows.
        jdbc.update("UPDATE stub_jcss_line SET line_age = 30 WHERE id = ?", tenant + "-5");
        assertThat(runJob("pipelineHealthAssessment", tenant)).isEqualTo("200");
        // The row count stays at 2 whether or not the rescore has landed, so the wait is on L5's
        // new score. The return value is not checked here because the next assertion checks the
        // scores.
        awaitCount(1, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND line_code = 'L5' AND score = 10", tenant);
        assertThat(scores(tenant)).hasSize(2).containsEntry("L5", 10.0).containsEntry("L25", 10.0);
    }

    @Test
    void scoringOneLineKeepsItsHealthRowUnderTheLineCode() {
        String tenant = tenantWithAgedLines();
        categoryScoringAge(tenant, "LINE_HEALTH", null, 10, 4);
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        // The response is ignored; only the row written for line id tenant-5 is checked.
        rest.exchange(PSFW + "/api/lineHealth/pipelineHealthAssessmentByCode?lineCode=L5", HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertThat(jdbc.queryForList("SELECT line_code FROM zhsw_line_health WHERE tenant_id = ? AND line_id = ?", String.class, tenant, tenant + "-5"))
                .containsExactly("L5");
    }

    @Test
    void assessmentScoresTheBoundLinesByTheirCategoryAndTheOthersByTheDefaultOne() throws InterruptedException {
        String tenant = tenantWithAgedLines();
        String scene = unique("scene");
        jdbc.update("INSERT INTO zhsw_scene (id, tenant_id, deleted, create_time, scene_code, scene_name) VALUES (?, ?, 0, now(), ?, '管网')",
                scene, tenant, scene);
        // The default category scores age the same way as LINE_HEALTH: 10 for old lines, 4 for
        // young ones.
        String standard = categoryScoringAge(tenant, unique("DEF"), scene, 10, 4);
        jdbc.update("UPDATE zhsw_line_health_category SET is_default = 1 WHERE id = ?", standard);
        String strictCode = unique("OLD");
        // The bound category reverses the weights (2 for old, 8 for young), so each score shows
        // which category was used.
        String strict = categoryScoringAge(tenant, strictCode, scene, 2, 8);
        JSONObject bind = new JSONObject();
        bind.put("categoryId", strict);
        bind.put("sceneId", scene);
        bind.put("objectType", 1);
        bind.put("objectIds", List.of("f-" + tenant + "-25"));
        bind.put("objectCodes", List.of("L25"));
        // Only L25, given by both its facility id and its code, is bound to the strict category;
        // L5 stays on the default.
        assertThat(postAs(tenant, "/api/categoryBindObject/bind", bind).getBoolean("data")).isTrue();

        assertThat(runJob("assessment", tenant)).isEqualTo("200");
        assertThat(awaitCount(2, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(2);
        Map<String, String> scored = new HashMap<>();
        jdbc.query("SELECT line_code, category_id, score FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0",
                rs -> { scored.put(rs.getString(1), rs.getString(2) + ":" + rs.getBigDecimal(3).stripTrailingZeros().toPlainString()); }, tenant);
        // L5, aged 5, falls to the default category and gets 4; L25, aged 25, is bound and gets 2.
        assertThat(scored).containsEntry("L5", standard + ":4").containsEntry("L25", strict + ":2");

        bind.put("categoryId", standard);
        // Binding L25 again, now to the default category, is refused with a message ending in the
        // name of the category it is already bound to. No second bind row is written.
        assertThat(refusal(postAs(tenant, "/api/categoryBindObject/bind", bind))).startsWith("存在一个对象绑定多个模型").endsWith("健康度" + strictCode);
        assertThat(jdbc.queryForObject("SELECT count(*) FROM zhsw_category_bind_object WHERE tenant_id = ? AND deleted = 0", Long.class, tenant)).isEqualTo(1);

        // A LINE_HEALTH category with no scene makes pipelineHealthAssessment write two more rows
        // beside the scene's two, four in all.
        categoryScoringAge(tenant, "LINE_HEALTH", null, 10, 4);
        assertThat(runJob("pipelineHealthAssessment", tenant)).isEqualTo("200");
        assertThat(awaitCount(4, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(4);
        JSONObject own = postAs(tenant, "/api/lineHealth/page?lineType=1", new JSONObject()).getJSONObject("data");
        // Without sceneCode, the page shows pipelineHealthAssessment's own scores, 4 and 10,
        // rather than the scene's 4 and 2.
        assertThat(own.getJSONArray("rows")).extracting(r -> ((JSONObject) r).getString("lineCode") + ":" + ((JSONObject) r).getDouble("score"))
                .containsExactlyInAnyOrder("L5:4.0", "L25:10.0");
        // With the scene named, the page totals only the scene's two rows.
        assertThat(postAs(tenant, "/api/lineHealth/page?lineType=1&sceneCode=" + scene, new JSONObject()).getJSONObject("data").getIntValue("total")).isEqualTo(2);
    }

    @Test
    void theLevelOfAFractureSeenByCctvScoresTheLine() throws InterruptedException {
        String tenant = tenantWithAgedLines();
        // The item PL scores 6 from level 3 on and 1 below.
        categoryScoring(tenant, "LINE_HEALTH", null, "PL", "3", 6, 1);
        String flaw = unique("flaw");
        jdbc.update("INSERT INTO zhsw_cctv_flaw (id, tenant_id, deleted, create_time, line_code) VALUES (?, ?, 0, now(), 'L25')", flaw, tenant);
        // One fracture on L25, with its level stored as the text 3级. L25 scoring 6 shows it is
        // read as level 3.
        jdbc.update("INSERT INTO zhsw_cctv_flaw_thin (id, tenant_id, deleted, create_time, flaw_id, code, thin_code, thin_level, line_code, monitor_time)"
                + " VALUES (?, ?, 0, now(), ?, 'PL', '(PL)破裂', '3级', 'L25', '2026-11-03')", unique("thin"), tenant, flaw);
        // init is called after the inserts and before the job runs.
        cctvFetcher.init();

        assertThat(runJob("pipelineHealthAssessment", tenant)).isEqualTo("200");
        assertThat(awaitCount(2, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(2);
        // L5 has no CCTV reading and scores 0 rather than the low score 1, so a missing value
        // meets neither rule.
        assertThat(scores(tenant)).containsEntry("L25", 6.0).containsEntry("L5", 0.0);
    }

    @Test
    void pipelineExplosionAssessmentScoresTheSupplyLinesAndPushesThoseAtTheThreshold() throws InterruptedException {
        String tenant = unique("t-lh-");
        for (int age : new int[] {5, 25}) {
            jdbc.update("INSERT INTO stub_jcss_supply_line (id, tenant_id, facility_id, code, info_time) VALUES (?, ?, ?, ?, ?)",
                    tenant + "-s" + age, tenant, "f-" + tenant + "-s" + age, "S" + age, LocalDate.now().minusYears(age));
        }
        categoryScoring(tenant, "LINE_EXPLOSION", null, "LINE_AGE", "20", 60, 10);
        String topic = "TOPIC_VORTEX_ZHSW_PSFW_MSG";
        Properties props = new Properties();
        props.put("bootstrap.servers", kafka);
        // A fresh group id with earliest offset reads the topic from its start, including messages
        // sent before partitions are assigned. Older messages are filtered by tenant below.
        props.put("group.id", unique("lh-"));
        props.put("auto.offset.reset", "earliest");
        // A short metadata age lets the consumer see the topic soon after the job pushes to it.
        props.put("metadata.max.age.ms", "500");
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of(topic));
            assertThat(runJob("pipelineExplosionAssessment", tenant)).isEqualTo("200");
            assertThat(awaitCount(2, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(2);
            assertThat(scores(tenant)).containsEntry("S25", 60.0).containsEntry("S5", 10.0);
            List<JSONObject> pushed = new ArrayList<>();
            // Polls up to 40 times at 500 ms, about 20 seconds, and stops after the first poll
            // that yields a message for this tenant.
            for (int i = 0; i < 40 && pushed.isEmpty(); i++) {
                consumer.poll(Duration.ofMillis(500)).forEach(r -> {
                    JSONObject message = JSON.parseObject(r.value());
                    if (tenant.equals(message.getString("tenantId"))) {
                        pushed.add(message.getJSONObject("content"));
                    }
                });
            }
            assertThat(pushed).singleElement().satisfies(line -> {
                assertThat(line.getString("lineCode")).isEqualTo("S25");
                // Only S25, at 60, reaches the threshold of 50. Its value is 60 over the full mark
                // of 60, which is 1.0.
                assertThat(line.getDouble("value")).isEqualTo(1.0);
            });
        }
    }

    @Test
    void districtPipelineHealthKeepsTheMeanModuleScoresOfTheDistrictsLines() throws InterruptedException {
        String tenant = tenantWithAgedLines();
        String district = "fd-" + tenant;
        // Both lines go into one district, so its mean is (10 + 4) / 2 = 7.
        jdbc.update("UPDATE stub_jcss_line SET district_id = ? WHERE tenant_id = ?", district, tenant);
        jdbc.update("INSERT INTO stub_jcss_district (id, tenant_id, name, code, type, level, facility_id) VALUES (?, ?, '一号片区', 'D1', 2, 1, ?)",
                "d-" + tenant, tenant, district);
        categoryScoringAge(tenant, "LINE_HEALTH", null, 10, 4);
        assertThat(runJob("pipelineHealthAssessment", tenant)).isEqualTo("200");
        assertThat(awaitCount(2, "SELECT count(*) FROM zhsw_line_health WHERE tenant_id = ? AND deleted = 0", tenant)).isEqualTo(2);

        assertThat(runJob("districtPipelineHealth", tenant)).isEqualTo("200");
        HttpHeaders headers = new HttpHeaders();
        headers.set("tenantId", tenant);
        JSONObject health = null;
        // The district job also completes in the background, so its result is polled up to 50
        // times at 200 ms until data is present.
        for (int i = 0; i < 50 && health == null; i++) {
            Thread.sleep(200);
            health = JSON.parseObject(rest.exchange(PSFW + "/api/lineHealth/getLineHealthDataByDistrict?districtId={d}", HttpMethod.GET,
                    new HttpEntity<>(headers), String.class, district).getBody()).getJSONObject("data");
        }
        assertThat(health).isNotNull();
        assertThat(health.getDouble("totalScore")).isEqualTo(7.0);
        JSONObject area = health.getJSONArray("lineHealthDistrictDTOList").getJSONObject(0);
        assertThat(area.getString("districtName")).isEqualTo("一号片区");
        // The module value comes back as the string 7.00, the same mean as totalScore.
        assertThat(area.getJSONArray("valueList")).singleElement()
                .satisfies(v -> assertThat((JSONObject) v).containsEntry("code", "STRUCT").containsEntry("value", "7.00"));
    }

    @Test
    void repairCountsTakeTheDaysOfTheirTimedItemOrElseAllDays() {
        LineHealthNewDTO line = new LineHealthNewDTO();
        line.setTenantId(TENANT);
        line.setId(unique("line-"));
        for (int daysAgo : new int[] {3, 30, 400}) {
            // Three cases on this line, 3, 30 and 400 days old.
            jdbc.update("INSERT INTO stub_zhxt_case (id, tenant_id, process_key, status, nb_source_type, obj_id, report_time)"
                    + " VALUES (?, ?, 'clock_event_process', 9, '1', ?, NOW() - INTERVAL ? DAY)", unique("case-"), TENANT, line.getId(), daysAgo);
        }
        Map<Integer, String> rules = new HashMap<>();
        for (int beforeDay : new int[] {7, 60}) {
            String item = unique("item-");
            rules.put(beforeDay, unique("rule-"));
            jdbc.update("INSERT INTO zhsw_line_health_model_item (id, tenant_id, deleted, model_id, code, is_time_config, before_day)"
                    + " VALUES (?, ?, 0, ?, 'REPAIR', 1, ?)", item, TENANT, unique("model-"), beforeDay);
            jdbc.update("INSERT INTO zhsw_line_health_model_item_rule (id, tenant_id, deleted, item_id, type, item_code) VALUES (?, ?, 0, ?, 'CONDITION', 'REPAIR')",
                    rules.get(beforeDay), TENANT, item);
        }
        // init is called after the inserts, before getValue reads the counts.
        repairFetcher.init();

        // The 7-day rule counts only the 3-day case, and the 60-day rule counts the 3-day and
        // 30-day cases. A rule id with no item behind it counts all three.
        assertThat(repairFetcher.getValue(line, "REPAIR", rules.get(7))).containsExactly(1L);
        assertThat(repairFetcher.getValue(line, "REPAIR", rules.get(60))).containsExactly(2L);
        assertThat(repairFetcher.getValue(line, "REPAIR", unique("rule-"))).containsExactly(3L);
    }
}
