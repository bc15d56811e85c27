/*
 * Scores one pipeline inspection unit against a health model. Each item code is routed to the data
 * fetcher bean that declared support for it. Every rule group of an item is checked against the
 * fetched values, and each matching group contributes its score times its weight. The lookup map
 * is built only in init, which Spring calls after injection, so scoring needs init to have run
 * first. modelItemCalculate calls itemRuleCalculate for each item, which calls getValue for each
 * rule. Results are written back onto the passed model, item and rule DTOs instead of being
 * returned.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemRuleDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemRuleTypeEnum;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthCategoryItemTypeEnum;
import com.valdanix.zhsw.psfw.service.linehealth.ILineHealthDataFetcher;
import com.valdanix.zhsw.psfw.service.linehealth.impl.op.LineHealthCompareOpEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * @Description: 管线健康评分计算器
 */
@Component
public class LineHealthScoreCalculator {

    /**
     * Every ILineHealthDataFetcher bean in the context, injected by Spring.
     */
    @Resource
    List<ILineHealthDataFetcher> fetchers;

    /**
     * Maps an item type name to the fetcher that handles it; it is filled only by init and stays
     * null until then.
     */
    Map<String, ILineHealthDataFetcher> fetcherMap;

    /**
     * Maps an item code to its display name; getValue uses it to name items when matching is
     * requested.
     */
    Map<String, String> itemMap = LineHealthCategoryItemTypeEnum.getItemMap();

    @PostConstruct
    public void init() {
        fetcherMap = new HashMap<>(fetchers.size());
        // If two fetchers list the same item type, the one iterated later overwrites the earlier,
        // so each code ends up with exactly one fetcher.
        for (ILineHealthDataFetcher fetcher : fetchers) {
            List<LineHealthCategoryItemTypeEnum> itemTypes = fetcher.getSupportItemTypes();
            for (LineHealthCategoryItemTypeEnum itemType : itemTypes) {
                fetcherMap.put(itemType.name(), fetcher);
            }
        }
    }

    /**
     * Returns the fetcher's constants for one item code, or an empty map when no fetcher is
     * registered for that code.
     */
    Map<String, Object> getModelItemRuleList(String itemCode) {
        Map<String, Object> map = new HashMap<>(0);
        if (CollUtil.isNotEmpty(fetcherMap) && fetcherMap.containsKey(itemCode)) {
            return fetcherMap.get(itemCode).getConstants(itemCode);
        }
        return map;
    }

    /**
     * 计算指标评分,指标内部规则计算
     *
     * @param scoreMethod      : 计算类型，单选还是多选
     * @param rules            规则集合
     * @param needMatchesItem  : 是否需要匹配指标名称及取值
     * @param lineHealthNewDTO 当前检测单元格实体
     * @return double
     */
    public double itemRuleCalculate(Integer scoreMethod, List<LineHealthModelItemRuleDTO> rules, Boolean needMatchesItem, LineHealthNewDTO lineHealthNewDTO) {
        // 指标项总分
        double totalScore = 0d;
        // 是否单选项
        boolean singleChoice = scoreMethod == 1;


        // With no rules the item scores 0 in both single and multi choice mode.
        if (CollUtil.isEmpty(rules)) {
            return totalScore;
        }

        // 规则成立/不成立
        boolean result;

        // Rules with a blank group id are dropped and never scored. Rules sharing a group id must
        // all hold together, and separate groups are alternatives. groupingBy builds a HashMap, so
        // group order, and thus which group wins in single choice mode, does not follow rule
        // order.
        Map<String, List<LineHealthModelItemRuleDTO>> itemRuleGroupMap = rules.stream().filter(e -> StringUtils.isNotBlank(e.getGroupId())).collect(Collectors.groupingBy(LineHealthModelItemRuleDTO::getGroupId));

        for (List<LineHealthModelItemRuleDTO> groupRules : itemRuleGroupMap.values()) {
            // 默认不满足条件
            result = false;
            for (LineHealthModelItemRuleDTO rule : groupRules) {
                List<Object> values = null;
                LineHealthModelItemDTO lineHealthModelItemDTO = new LineHealthModelItemDTO();
                lineHealthModelItemDTO.setCode(rule.getItemCode());
                lineHealthModelItemDTO.setId(rule.getId());
                // A temporary item DTO carries the rule's item code and id into getValue; values
                // is null when no fetcher handles that code.
                values = getValue(lineHealthNewDTO, lineHealthModelItemDTO, needMatchesItem);

                LineHealthCategoryItemRuleTypeEnum itemRuleType = getRuleEnumType(rule);
                // A null or unrecognised rule type skips the rule and leaves result as the
                // previous rule set it, so the rule neither fails nor satisfies the group on its
                // own.
                if (itemRuleType == null) {
                    continue;
                }

                // 根据不同的规则类型，调用不同的处理逻辑
                switch (itemRuleType) {
                    case FORMULA:
                        // TODO 计算公式的处理逻辑
                        result = false;
                        break;
                    case CONSTANT:
                        // TODO 是否在本次评分周期
                        result = LineHealthCompareOpEnum.EQ.check(values, rule.getExpression());
                        break;
                    case CONDITION:
                        // A compare op name that is not a LineHealthCompareOpEnum constant gives
                        // null here, which makes the condition fail.
                        LineHealthCompareOpEnum op = getCompareOp(rule);
                        result = op != null && op.check(values, rule.getExpression());
                        break;
                }

                // The first failing rule ends the group with result false, and the later rules are
                // not evaluated.
                if (!result) {
                    // 如果结果为false，则跳出循环，不再继续判断下面的规则
                    break;
                }
            }

            // 如果这组规则都满足，则计算评分结果
            if (result) {
                // 设置这组规则为竞选成立
                for (LineHealthModelItemRuleDTO rule : groupRules) {
                    // Marks every rule of the matched group, so callers can see which groups
                    // fired.
                    rule.setCheckIn(true);
                }
                // 分数*权重
                double v = Objects.nonNull(groupRules.get(0).getWeight()) ? groupRules.get(0).getScore() * groupRules.get(0).getWeight() : groupRules.get(0).getScore();
                // Score and weight come from the group's first rule only: score 10 with weight 0.5
                // gives 5, or 10 when weight is null. Single choice returns the first matching
                // group's value. Multi choice sums all of them, so groups worth 5 and 3 give 8.
                if (singleChoice) {
                    // 单选：总分就是规则得分
                    return v;
                } else {
                    // 多选：累加规则得分
                    totalScore += v;
                }
            }
        }
        return totalScore;
    }


    /**
     * 总分计算
     */
    public void modelItemCalculate(LineHealthNewDTO lineHealthNewDTO, LineHealthModelDTO lineHealthModelDTO, Boolean needMatchesItem) {
        double modelTotalScore = 0D;
        // The model score is reset to 0 first, so an empty item list leaves 0 rather than a stale
        // value.
        lineHealthModelDTO.setModelScore(modelTotalScore);

        if (CollUtil.isEmpty(lineHealthModelDTO.getHealthModelItemList())) {
            return;
        }

        for (LineHealthModelItemDTO healthModelItemList : lineHealthModelDTO.getHealthModelItemList()) {
            double itemTotalScore = itemRuleCalculate(healthModelItemList.getScoreMethod(), healthModelItemList.getHealthModelItemRuleList(), needMatchesItem, lineHealthNewDTO);
            healthModelItemList.setItemTotalScore(itemTotalScore);
            // The item score is multiplied by the item weight when one is set; an item scoring 8
            // with weight 0.25 adds 2 to the model total. itemTotalScore keeps the unweighted
            // value.
            modelTotalScore += Objects.nonNull(healthModelItemList.getWeight()) ? itemTotalScore * healthModelItemList.getWeight() : itemTotalScore;
        }
        // 模型总分
        lineHealthModelDTO.setModelScore(modelTotalScore);
    }

    /**
     * 动态获取值
     */
    private List<Object> getValue(LineHealthNewDTO lineHealthNewDTO, LineHealthModelItemDTO healthModelItemList, Boolean needMatchesItem) {
        // Returns null when no fetcher is registered for the code, and the rule checks then
        // receive null values.
        ILineHealthDataFetcher fetcher = fetcherMap.get(healthModelItemList.getCode());
        if (fetcher == null) {
            return null;
        }
        List<Object> values = fetcher.getValue(lineHealthNewDTO, healthModelItemList.getCode(), healthModelItemList.getId());

        // 是否需要匹配名称
        if (needMatchesItem) {
            // Names the DTO from itemMap; the name is null if the code has no entry.
            healthModelItemList.setName(this.itemMap.get(healthModelItemList.getCode()));
            if (CollUtil.isNotEmpty(values)) {
                // The raw values are stored first and stay as they are when the fetcher has no
                // constants.
                healthModelItemList.setValue(values);
                // 对返回值进行转换
                Map<String, Object> constants = fetcher.getConstants(healthModelItemList.getCode());
                if (CollUtil.isNotEmpty(constants)) {
                    List<Object> objects = Lists.newArrayList();
                    // Each non-null value is looked up in constants by its string form, and values
                    // without a matching key are dropped, so the display list can be shorter than
                    // the raw one. Only the DTO's value is converted; the raw values are returned
                    // for the rule checks.
                    for (Object value : values) {
                        if (value != null) {
                            if (constants.containsKey(value.toString())) {
                                objects.add(constants.get(value.toString()));
                            }
                        }
                    }
                    healthModelItemList.setValue(objects);
                }
            }
        }
        return values;
    }

    /**
     * Resolves the compare op by enum name; any exception, such as one from a null or unknown
     * name, yields null.
     */
    private LineHealthCompareOpEnum getCompareOp(LineHealthModelItemRuleDTO rule) {
        try {
            return LineHealthCompareOpEnum.valueOf(rule.getCompareOp());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves the rule type by enum name in the same way, yielding null on any exception.
     */
    private LineHealthCategoryItemRuleTypeEnum getRuleEnumType(LineHealthModelItemRuleDTO rule) {
        try {
            return LineHealthCategoryItemRuleTypeEnum.valueOf(rule.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the constants of every fetcher keyed by item code; a fetcher serving several codes
     * is asked once for each code.
     */
    public Map<String, Map<String, Object>> getModelItemRuleListAll() {
        Map<String, Map<String, Object>> result = new HashMap<>(16);
        Map<String, Object> map = new HashMap<>(0);
        if (CollUtil.isNotEmpty(fetcherMap)) {
            fetcherMap.forEach((k, v) -> {
                result.put(k, v.getConstants(k));
            });
        }
        return result;
    }
}
