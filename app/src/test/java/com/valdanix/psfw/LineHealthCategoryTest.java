/*
 * Drives the health-model configuration through both the category handlers and the model service.
 * A category is saved, refused on a repeated code, given one module whose one item has two rule
 * groups, copied and then disabled. A second test feeds hand-built rules and a line straight to
 * the score calculator, to check which groups score and how weights apply. The module must be
 * saved before its item, because the item needs the module's id, which is read back from the
 * table.
 */
package com.valdanix.psfw;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemRuleSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemRuleDTO;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelService;
import com.valdanix.zhsw.psfw.service.linehealth.impl.LineHealthScoreCalculator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * P4 health-model configuration: a category (模型配置) with its scoring modules, items and rule groups; a copy takes
 * them all. The score of a line follows the rule groups: all rules of a group must hold; single choice takes one
 * holding group, multiple choice adds every holding group, each score times its weight.
 */
class LineHealthCategoryTest extends PsfwTestBase {

    /**
     * Injected from the running program, so modules and items are saved without going through
     * HTTP.
     */
    @Resource
    private LineHealthModelService models;

    @Resource
    private LineHealthScoreCalculator calculator;

    private static JSONObject category(String code, String name) {
        JSONObject category = new JSONObject();
        category.put("code", code);
        category.put("name", name);
        category.put("businessTypeCode", "line");
        return category;
    }

    /**
     * Every rule saved this way is a condition on LINE_AGE; only the operator, threshold and score
     * vary.
     */
    private static LineHealthModelItemRuleSaveDTO ruleToSave(String op, String expression, int score) {
        LineHealthModelItemRuleSaveDTO rule = new LineHealthModelItemRuleSaveDTO();
        rule.setItemCode("LINE_AGE");
        rule.setType("CONDITION");
        rule.setCompareOp(op);
        rule.setExpression(expression);
        rule.setScore(score);
        return rule;
    }

    /**
     * Rules that share a group id form one group; a null weight is left unset.
     */
    private static LineHealthModelItemRuleDTO rule(String group, String item, String type, String op, String expression, int score, Double weight) {
        LineHealthModelItemRuleDTO rule = new LineHealthModelItemRuleDTO();
        rule.setGroupId(group);
        rule.setItemCode(item);
        rule.setType(type);
        rule.setCompareOp(op);
        rule.setExpression(expression);
        rule.setScore(score);
        rule.setWeight(weight);
        return rule;
    }

    @Test
    void aCategoryIsSavedOnceAndItsCopyTakesItsModulesItemsAndRules() {
        String code = unique("HC");
        // Created through the handler as tenant t-zhsw; the returned data carries the new id used
        // for every later lookup.
        JSONObject saved = postAs("/api/category/save", category(code, "健康模型" + code)).getJSONObject("data");
        String enabled = "SELECT enable FROM zhsw_line_health_category WHERE id = ?";
        assertThat(jdbc.queryForObject(enabled, Boolean.class, saved.getString("id"))).isTrue();
        assertThat(saved.getBoolean("isDefault")).isFalse();
        assertThat(saved.getString("businessTypeStr")).isEqualTo("污水");
        // A second save with the same code but another name is refused with the duplicate-code
        // message.
        assertThat(refusal(postAs("/api/category/save", category(code, "另一个" + code)))).isEqualTo("编码已存在");

        LineHealthModelReqDTO module = new LineHealthModelReqDTO();
        module.setTenantId(TENANT);
        module.setCategoryCode(code);
        module.setCode("STRUCT");
        module.setName("结构");
        module.setOrderIndex(1);
        assertThat(models.saveModel(module)).isTrue();
        String moduleId = jdbc.queryForObject("SELECT id FROM zhsw_line_health_model WHERE category_id = ? AND deleted = 0", String.class,
                saved.getString("id"));
        LineHealthModelItemSaveDTO item = new LineHealthModelItemSaveDTO();
        item.setTenantId(TENANT);
        item.setModelId(moduleId);
        item.setCode("LINE_AGE");
        item.setName("管龄");
        item.setScore(10);
        item.setScoreMethod(1);
        item.setOrderIndex(1);
        // Two groups of one rule each: an age of at least 20 scores 10, and an age under 20 scores
        // 4.
        item.setHealthModelItemRuleList(Arrays.asList(Collections.singletonList(ruleToSave("GE", "20", 10)),
                Collections.singletonList(ruleToSave("LT", "20", 4))));
        models.saveOrUpdateItemRule(item);
        // After the item is saved, the module's score times its weight is expected to be 10.0, the
        // larger of the two group scores.
        assertThat(jdbc.queryForObject("SELECT score * weight FROM zhsw_line_health_model WHERE id = ?", Double.class, moduleId)).isEqualTo(10.0);

        String copyCode = unique("HC");
        JSONObject copy = new JSONObject();
        copy.put("id", saved.getString("id"));
        copy.put("code", copyCode);
        copy.put("name", "复制" + copyCode);
        assertThat(postAs("/api/category/copy", copy).getBoolean("data")).isTrue();
        // Read back by the copy's code, the copy has the one STRUCT module, its one item and both
        // rules.
        List<LineHealthModelDTO> copied = models.modelListDetail(TENANT, copyCode);
        assertThat(copied).singleElement().satisfies(m -> {
            assertThat(m.getCode()).isEqualTo("STRUCT");
            assertThat(m.getHealthModelItemList()).singleElement().satisfies(i ->
                    assertThat(i.getHealthModelItemRuleList()).extracting(LineHealthModelItemRuleDTO::getCompareOp).containsExactlyInAnyOrder("GE", "LT"));
        });

        JSONObject disable = new JSONObject();
        disable.put("id", saved.getString("id"));
        disable.put("enable", false);
        // The enable handler answers with the category, whose code is unchanged.
        assertThat(postAs("/api/category/enable", disable).getJSONObject("data").getString("code")).isEqualTo(code);
        assertThat(jdbc.queryForObject(enabled, Boolean.class, saved.getString("id"))).isFalse();
    }

    @Test
    void aGroupScoresOnlyWhenAllItsRulesHoldAndMultipleChoiceAddsTheWeightedGroups() {
        LineHealthNewDTO line = new LineHealthNewDTO();
        line.setLineAge(25);
        line.setDs(400d);
        line.setLineTexture(2);
        List<LineHealthModelItemRuleDTO> rules = Arrays.asList(
                rule("old", "LINE_AGE", "CONDITION", "GE", "20", 10, null),
                rule("mid", "LINE_DIAMETER", "CONDITION", "BETWEEN", "[300,600)", 5, 0.5),
                rule("concrete-new", "LINE_MATERIALS", "CONSTANT", null, "2", 3, null),
                rule("concrete-new", "LINE_AGE", "CONDITION", "LT", "5", 3, null));

        // Multiple choice (2) over age 25, diameter 400 and material 2. The old group holds for
        // 10, and mid holds because 400 lies in [300,600), giving 5 × 0.5 = 2.5. concrete-new
        // fails, because age 25 is not under 5 even though the material matches, so the total is
        // 10 + 2.5 = 12.5.
        assertThat(calculator.itemRuleCalculate(2, rules, false, line)).isEqualTo(12.5);
        // Holding rules are marked checkIn true; the constant rule of the failed group is expected
        // to stay null rather than false.
        assertThat(rules.get(0).getCheckIn()).isTrue();
        assertThat(rules.get(2).getCheckIn()).isNull();

        LineHealthModelItemDTO item = new LineHealthModelItemDTO();
        // Single choice with item weight 2 over the old and concrete-new groups: only old holds,
        // so the item scores 10 and the model 10 × 2 = 20.
        item.setScoreMethod(1);
        item.setWeight(2d);
        item.setHealthModelItemRuleList(Arrays.asList(rules.get(0), rules.get(2), rules.get(3)));
        LineHealthModelDTO model = new LineHealthModelDTO();
        model.setHealthModelItemList(Collections.singletonList(item));
        calculator.modelItemCalculate(line, model, true);
        assertThat(item.getItemTotalScore()).isEqualTo(10.0);
        assertThat(model.getModelScore()).isEqualTo(20.0);
    }
}
