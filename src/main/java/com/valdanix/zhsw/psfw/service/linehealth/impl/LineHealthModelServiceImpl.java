/*
 * Maintains per-tenant health-scoring models grouped by category, with their scored items and
 * grouped scoring rules. Saving an item replaces its rules and sets the model's score to the sum
 * of its item scores. It then rebalances the weights of every model in that category so that they
 * add up to one. Listing methods read models and items through the mapper and rebuild rule groups
 * from their group ids. Deletion removes items, stored health values and the model rows, while
 * rule catalogues come from the data source enum and the score calculator.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthCategory;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModel;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItemRule;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemRuleSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelItemSaveDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthModelReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelItemRuleDTO;
import com.valdanix.zhsw.psfw.enums.linehealth.LineHealthDataSourceEnum;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthModelMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthCategoryService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthValueService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 管线健康模型 服务实现类
 * </p>
 *
 */
@Service
@Validated
public class LineHealthModelServiceImpl extends ServiceImpl<LineHealthModelMapper, LineHealthModel> implements LineHealthModelService {

    private static final Logger log = LoggerFactory.getLogger(LineHealthModelServiceImpl.class);

    @Resource
    private LineHealthCategoryService lineHealthCategoryService;

    @Resource
    private LineHealthModelItemService itemService;

    @Resource
    private LineHealthModelItemRuleService itemRuleService;

    /**
     * Supplies the rule catalogues returned by getModelItemRuleList and getModelItemRuleListAll.
     */
    @Resource
    private LineHealthScoreCalculator lineHealthScoreCalculator;

    @Resource
    private LineHealthValueService lineHealthValueService;

    /**
     * Validates the item, saves it, replaces all of its rules, then recomputes the owning model's
     * score and the weights of the models in its category, all in one transaction that rolls back
     * on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateItemRule(LineHealthModelItemSaveDTO dto) {
        Assert.notNull(dto, "保存对象不可为空");
        Assert.isTrue(CollUtil.isNotEmpty(dto.getHealthModelItemRuleList()), "得分规则集合不可为空");
        // Validation runs before any write, so a rejected item leaves the stored item, its rules
        // and the model untouched.
        check(dto);

        LineHealthModelItem lineHealthModelItem = new LineHealthModelItem();
        BeanUtil.copyProperties(dto, lineHealthModelItem);

        // Inserts when the DTO carried no id and updates otherwise; after an insert the entity
        // holds the generated id.
        itemService.saveOrUpdate(lineHealthModelItem);

        // For an existing item the old rules are deleted first, so the new list replaces them
        // instead of being appended.
        if (Objects.nonNull(dto.getId())) {
            itemRuleService.deleteItemRuleBatchByItemId(dto.getTenantId(), Lists.newArrayList(dto.getId()));
        }

        // 需要判断是添加 还是 更新
        dto.setId(lineHealthModelItem.getId());
        // The id is copied back onto the DTO first because getLineHealthItemRules stamps every
        // rule with dto.getId(), and a new item only has an id after the save above.
        itemRuleService.saveBatch(getLineHealthItemRules(dto));

        // 修改模型本身的分数
        List<LineHealthModelItemDTO> lineHealthModelItemList = modelItemList(dto.getTenantId(), dto.getModelId());
        // The model id is passed as modelItemList's second argument, and the read sees the item
        // just saved in this transaction; items scored 20, 30 and 50 give a model score of 100.
        int sum = lineHealthModelItemList.stream().mapToInt(LineHealthModelItemDTO::getScore).sum();

        LineHealthModelDTO healthModelDTO = new LineHealthModelDTO();
        healthModelDTO.setId(dto.getModelId());
        healthModelDTO.setTenantId(dto.getTenantId());
        healthModelDTO.setScore((double) sum);

        updateModelScore(healthModelDTO);
    }

    /**
     * Each inner list is one rule group, and all rules in it share a fresh random UUID as group
     * id. Two groups of 2 and 3 rules yield 5 rows with two distinct group ids, which
     * modelItemList later uses to rebuild the groups.
     */
    private static List<LineHealthModelItemRule> getLineHealthItemRules(LineHealthModelItemSaveDTO dto) {
        List<LineHealthModelItemRule> detailList = Lists.newArrayList();

        for (List<LineHealthModelItemRuleSaveDTO> groupItemData : dto.getHealthModelItemRuleList()) {
            String groupUuid = UUID.randomUUID().toString();
            groupItemData.forEach(lineHealthModelItemRuleSaveDTO -> {
                LineHealthModelItemRule lineHealthModelItemRule = new LineHealthModelItemRule();
                BeanUtil.copyProperties(lineHealthModelItemRuleSaveDTO, lineHealthModelItemRule);
                lineHealthModelItemRule.setTenantId(dto.getTenantId());
                lineHealthModelItemRule.setItemId(dto.getId());
                lineHealthModelItemRule.setGroupId(groupUuid);
                detailList.add(lineHealthModelItemRule);
            });
        }
        return detailList;
    }

    /**
     * Score method 1 requires the first rule of every group to score no more than the item's full
     * score. Method 2 requires the sum of the first-rule scores to stay within the full score, and
     * any other method skips the check.
     */
    private void check(LineHealthModelItemSaveDTO dto) {
        if (dto.getScoreMethod() == 1) {
            for (List<LineHealthModelItemRuleSaveDTO> lineHealthModelItemRuleSaveDTO : dto.getHealthModelItemRuleList()) {
                Assert.isTrue(lineHealthModelItemRuleSaveDTO.get(0).getScore() <= dto.getScore(), "单选选项分数必须小于满分值");
            }
        } else if (dto.getScoreMethod() == 2) {
            // Empty groups and non-positive first scores are left out of the sum; first scores 40,
            // 30 and -10 give 70, which fails against a full score of 60.
            int sum = dto.getHealthModelItemRuleList().stream().filter(t -> CollUtil.isNotEmpty(t) && t.get(0).getScore() > 0)
                    .mapToInt(e -> e.get(0).getScore()).sum();
            Assert.isTrue(sum <= dto.getScore(), "多选选项最高得分总和不得高于满分值");
        }
    }

    /**
     * An unknown category code yields an empty list. Otherwise the tenant's models in that
     * category are copied to DTOs and sorted by ascending orderIndex.
     */
    @Override
    public List<LineHealthModelDTO> modelList(String tenantId, String categoryCode) {
        List<LineHealthModelDTO> result = Lists.newArrayList();

        String categoryId = lineHealthCategoryService.getIdByCode(tenantId, categoryCode);
        if (Objects.isNull(categoryId)) {
            return result;
        }

        LambdaQueryWrapper<LineHealthModel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(LineHealthModel::getTenantId, tenantId);
        wrapper.eq(LineHealthModel::getCategoryId, categoryId);
        List<LineHealthModel> lineHealthModels = baseMapper.selectList(wrapper);

        if (CollUtil.isNotEmpty(lineHealthModels)) {
            for (LineHealthModel lineHealthModel : lineHealthModels) {
                LineHealthModelDTO lineHealthModelDTO = new LineHealthModelDTO();
                BeanUtil.copyProperties(lineHealthModel, lineHealthModelDTO);
                result.add(lineHealthModelDTO);
            }
        }
        result = result.stream().sorted(Comparator.comparingInt(LineHealthModelDTO::getOrderIndex)).collect(Collectors.toList());
        return result;
    }

    /**
     * Passes the category code straight to the mapper query instead of resolving the category id
     * first, as modelList does.
     */
    @Override
    public List<LineHealthModelDTO> modelListDetail(String tenantId, String categoryCode) {
        return baseMapper.modelList(tenantId, categoryCode);
    }

    /**
     * The second parameter is the model id. The mapper returns items carrying flat rule lists, and
     * each item gets a group list, empty when it has no rules, so callers never find it null.
     */
    @Override
    public List<LineHealthModelItemDTO> modelItemList(String tenantId, String scoreId) {
        List<LineHealthModelItemDTO> lineHealthModelItemDTOList = baseMapper.modelItemList(tenantId, scoreId);

        for (LineHealthModelItemDTO lineHealthModelItemDTO : lineHealthModelItemDTOList) {

            List<List<LineHealthModelItemRuleDTO>> healthModelItemRuleGroupList = Lists.newArrayList();
            lineHealthModelItemDTO.setHealthModelItemRuleGroupList(healthModelItemRuleGroupList);

            if (CollUtil.isNotEmpty(lineHealthModelItemDTO.getHealthModelItemRuleList())) {
                // Rules with a blank group id fall out of the groups. Groups come out in the map's
                // iteration order, not the order in which they were saved.
                Map<String, List<LineHealthModelItemRuleDTO>> itemRuleGroupMap = lineHealthModelItemDTO.getHealthModelItemRuleList().stream().filter(e -> StringUtils.isNotBlank(e.getGroupId()))
                        .collect(Collectors.groupingBy(LineHealthModelItemRuleDTO::getGroupId));

                itemRuleGroupMap.forEach((k, v) -> {
                    healthModelItemRuleGroupList.add(v);
                });
            }
        }

        return lineHealthModelItemDTOList;
    }

    /**
     * 修改模型本身的分数
     */
    @Override
    @Transactional
    public void updateModelScore(LineHealthModelDTO dto) {
        LineHealthModel byId = getById(dto.getId());
        Assert.notNull(byId, "更新对象不存在");

        LambdaQueryWrapper<LineHealthModel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(LineHealthModel::getTenantId, dto.getTenantId());
        // Siblings share the tenant and the stored row's category and exclude the model itself.
        // The category is read from the stored row because the caller's DTO need not carry it.
        wrapper.ne(LineHealthModel::getId, dto.getId());
        wrapper.eq(LineHealthModel::getCategoryId, byId.getCategoryId());
        List<LineHealthModel> lineHealthModels = baseMapper.selectList(wrapper);

        // 计算其他模型总分数和
        double sum = lineHealthModels.stream().filter(t -> Objects.nonNull(t.getScore()))
                .mapToDouble(LineHealthModel::getScore).sum();

        // Weights are each score's share of the total, rounded to two decimals, e.g. scores 30,
        // 30, 40 give 0.30 and 0.30 for the others. A total of 0 gives weight 0.
        double total = sum + dto.getScore();

        // Accumulates the rounded sibling weights so the current model takes the remainder. If the
        // current model scores 40 next to siblings at 30 and 30, the siblings total 0.60 and it
        // gets 0.40. Siblings with a null score keep their old weight but are still written back.
        double weight = 0;
        for (LineHealthModel lineHealthModel : lineHealthModels) {
            if (Objects.nonNull(lineHealthModel.getScore())) {
                // Without the zero guard, 0/0 would be NaN, which the BigDecimal constructor
                // rejects.
                lineHealthModel.setWeight(new BigDecimal(total == 0 ? 0 : lineHealthModel.getScore() / total).setScale(2, RoundingMode.HALF_UP).doubleValue());
                weight += lineHealthModel.getWeight();
            }
        }

        // 计算当前健康模型得分并更新权重
        byId.setWeight(new BigDecimal(1 - weight).setScale(2, RoundingMode.HALF_UP).doubleValue());
        byId.setScore(dto.getScore());
        // The current model is appended so that one batch update writes its new score and weight
        // together with the sibling weights.
        lineHealthModels.add(byId);
        updateBatchById(lineHealthModels);
    }

    /**
     * Resolves the category code to its id and fails on unknown codes. It also rejects a model
     * code already used in that tenant and category, then stores the request's fields with the
     * resolved category id.
     */
    @Override
    public Boolean saveModel(LineHealthModelReqDTO dto) {

        String categoryId = lineHealthCategoryService.getIdByCode(dto.getTenantId(), dto.getCategoryCode());
        if (Objects.isNull(categoryId)) {
            throw new IllegalArgumentException("该类型编码: " + dto.getCategoryCode() + "暂不支持");
        }

        LambdaQueryWrapper<LineHealthModel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(LineHealthModel::getTenantId, dto.getTenantId());
        wrapper.eq(LineHealthModel::getCategoryId, categoryId);
        wrapper.eq(LineHealthModel::getCode, dto.getCode());
        LineHealthModel model = baseMapper.selectOne(wrapper);
        if (Objects.nonNull(model)) {
            throw new IllegalArgumentException("该模型编码: " + dto.getCode() + "已存在");
        }

        LineHealthModel lineHealthModel = new LineHealthModel();
        BeanUtil.copyProperties(dto, lineHealthModel);
        lineHealthModel.setCategoryId(categoryId);
        return save(lineHealthModel);
    }

    /**
     * Only orderIndex, name and memo change. Code, category, score and weight keep their stored
     * values.
     */
    @Override
    public Boolean updateModel(LineHealthModelReqDTO dto) {
        LineHealthModel byId = getById(dto.getId());
        Assert.notNull(byId, "更新对象不存在");

        byId.setOrderIndex(dto.getOrderIndex());
        byId.setName(dto.getName());
        byId.setMemo(dto.getMemo());
        return updateById(byId);
    }

    /**
     * Deletes the models' items, then each model's stored health values, then the model rows,
     * rolling back together on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteModel(String tenantId, Collection<String> idList) {

        // 清除具体项目
        itemService.deleteItemBatchByModelId(tenantId, idList);

        // 清除健康分数数据
        for (String id : idList) {
            // Models must be read before deleteBatchIds because their code and their category's
            // code key the stored health values. Ids with no row are skipped.
            LineHealthModel lineHealthModel = baseMapper.selectById(id);
            if (Objects.isNull(lineHealthModel)) {
                continue;
            }
            LineHealthCategory byId = lineHealthCategoryService.getById(lineHealthModel.getCategoryId());
            lineHealthValueService.deleteBatchByModelCode(tenantId, byId.getCode(), lineHealthModel.getCode());
        }
        // Returns true when at least one model row was deleted.
        return baseMapper.deleteBatchIds(idList) > 0;
    }

    @Override
    public Map<String, String> getModelItemList() {
        // Comes from the data source enum, not from the database, so it is the same for every
        // tenant.
        return LineHealthDataSourceEnum.getCategoryMap();
    }

    @Override
    public Map<String, Object> getModelItemRuleList(String itemCode) {
        return lineHealthScoreCalculator.getModelItemRuleList(itemCode);
    }

    @Override
    public Map<String, Map<String, Object>> getModelItemRuleListAll() {
        return lineHealthScoreCalculator.getModelItemRuleListAll();
    }

    /**
     * Groups all of the tenant's models by their category's code and returns an empty map when the
     * tenant has no models.
     */
    @Override
    public Map<String, List<LineHealthModelDTO>> categoryMap(String tenantId) {

        LambdaQueryWrapper<LineHealthModel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(LineHealthModel::getTenantId, tenantId);
        List<LineHealthModel> lineHealthModels = baseMapper.selectList(wrapper);

        LambdaQueryWrapper<LineHealthCategory> lineHealthCategoryLambdaQueryWrapper = new LambdaQueryWrapper<>();
        lineHealthCategoryLambdaQueryWrapper.eq(LineHealthCategory::getTenantId, tenantId);

        List<LineHealthCategory> lineHealthCategories = lineHealthCategoryService.list(lineHealthCategoryLambdaQueryWrapper);

        Map<String, LineHealthCategory> lineHealthCategoryMap = new HashMap<>(16);
        if (CollUtil.isNotEmpty(lineHealthCategories)) {
            // When two categories share an id, the first one wins instead of making toMap fail.
            lineHealthCategoryMap = lineHealthCategories.stream().collect(Collectors.toMap(LineHealthCategory::getId, Function.identity(), (a, b) -> a));
        }

        if (CollUtil.isNotEmpty(lineHealthModels)) {
            Map<String, LineHealthCategory> finalLineHealthCategoryMap = lineHealthCategoryMap;
            return lineHealthModels.stream().map(e -> {
                        LineHealthModelDTO lineHealthModelDTO = new LineHealthModelDTO();
                        BeanUtil.copyProperties(e, lineHealthModelDTO);
                        // A model whose category is missing gets a blank code from the empty
                        // placeholder, so the filter below drops it from the result.
                        lineHealthModelDTO.setCategoryCode(finalLineHealthCategoryMap.getOrDefault(e.getCategoryId(), new LineHealthCategory()).getCode());
                        return lineHealthModelDTO;
                    }).filter(e -> StringUtils.isNotBlank(e.getCategoryCode()))
                    .collect(Collectors.groupingBy(LineHealthModelDTO::getCategoryCode));
        }

        return new HashMap<>(16);
    }
}
