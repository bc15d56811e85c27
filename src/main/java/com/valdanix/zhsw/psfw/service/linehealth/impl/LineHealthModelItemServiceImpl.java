/*
 * Deletes a tenant's health-model scoring items and then the rules attached to them. Deleting by
 * item id also takes the deleted scores off each owning model and recomputes the weights of every
 * model in the tenant. Also lists a model's items, with optional filters. In deleteItemBatchById,
 * items are read first and their scores grouped by model, then deleted. Each model total is passed
 * to updateModelScore, and the item rules are removed last.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModel;
import com.valdanix.zhsw.psfw.domain.linehealth.LineHealthModelItem;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthModelDTO;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthModelItemMapper;
import com.valdanix.zhsw.psfw.mapper.linehealth.LineHealthModelMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemRuleService;
import com.valdanix.zhsw.psfw.service.linehealth.LineHealthModelItemService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

@Service
@Validated
public class LineHealthModelItemServiceImpl extends ServiceImpl<LineHealthModelItemMapper, LineHealthModelItem> implements LineHealthModelItemService {

    private static final Logger log = LoggerFactory.getLogger(LineHealthModelItemServiceImpl.class);

    @Resource
    private LineHealthModelItemRuleService lineHealthModelItemRuleService;

    @Resource
    private LineHealthModelMapper lineHealthModelMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteItemBatchByModelId(String tenantId, Collection<String> idList) {
        // The same wrapper is used for both the select and the delete, so the ids passed to the
        // rule cleanup are exactly the rows this delete matches.
        LambdaQueryWrapper<LineHealthModelItem> in = new LambdaQueryWrapper<>();
        in.in(LineHealthModelItem::getModelId, idList);
        in.eq(LineHealthModelItem::getTenantId, tenantId);
        // Items are read before deleting because their ids can no longer be queried afterwards,
        // and the rule cleanup needs them.
        List<LineHealthModelItem> lineHealthModelItems = baseMapper.selectList(in);
        // Rules are removed only when at least one item row was deleted.
        boolean b = baseMapper.delete(in) > 0;
        if (b) {
            List<String> collect = lineHealthModelItems.stream().map(LineHealthModelItem::getId).collect(Collectors.toList());
            lineHealthModelItemRuleService.deleteItemRuleBatchByItemId(tenantId, collect);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteItemBatchById(String tenantId, Collection<String> idList) {
        LambdaQueryWrapper<LineHealthModelItem> in = new LambdaQueryWrapper<>();
        in.in(LineHealthModelItem::getId, idList);
        in.eq(LineHealthModelItem::getTenantId, tenantId);
        List<LineHealthModelItem> lineHealthModelItems = baseMapper.selectList(in);
        // If no items match the ids for this tenant, nothing is deleted, no model is changed and
        // false is returned.
        if (CollUtil.isEmpty(lineHealthModelItems)) {
            log.error("删除健康度评分项目失败，id:{}", idList.toString());
            return false;
        }
        // Example: items scoring 10 and 5 under model m1 and 3 under m2 give {m1=15.0, m2=3.0}, so
        // each model is updated once with its total deduction.
        Map<String, Double> modelIdScoreMap = lineHealthModelItems.stream().collect(Collectors.groupingBy(LineHealthModelItem::getModelId, Collectors.summingDouble(LineHealthModelItem::getScore)));
        boolean b = baseMapper.delete(in) > 0;
        if (b) {
            modelIdScoreMap.forEach((modelId, sum) -> {
                LineHealthModelDTO healthModelDTO = new LineHealthModelDTO();
                healthModelDTO.setId(modelId);
                healthModelDTO.setTenantId(tenantId);
                healthModelDTO.setScore(sum);
                updateModelScore(healthModelDTO);
            });
            // Rules are deleted for every requested id, not only for the ids that were found.
            lineHealthModelItemRuleService.deleteItemRuleBatchByItemId(tenantId, idList);
            return true;
        }
        return false;
    }

    /**
     * The dto score is the amount to subtract, not a new score. A missing model makes Assert throw
     * IllegalArgumentException, which rolls the transaction back.
     */
    @Transactional(rollbackFor = Exception.class)
    public void updateModelScore(LineHealthModelDTO dto) {
        LineHealthModel byId = lineHealthModelMapper.selectById(dto.getId());
        Assert.notNull(byId, "更新对象不存在");
        LambdaQueryWrapper<LineHealthModel> wrapper = Wrappers.lambdaQuery();
        wrapper.eq(LineHealthModel::getTenantId, dto.getTenantId());
        wrapper.ne(LineHealthModel::getId, dto.getId());
        List<LineHealthModel> lineHealthModels = lineHealthModelMapper.selectList(wrapper);
        // 其他模型的分数之和
        double score = lineHealthModels.stream().filter(t -> Objects.nonNull(t.getScore())).mapToDouble(LineHealthModel::getScore).sum();
        // 扣除分数后的总分
        double total = score + byId.getScore() - dto.getScore();
        // 其他模型的权重之和
        double sumWeight = 0.00;
        for (LineHealthModel lineHealthModel : lineHealthModels) {
            if (Objects.nonNull(lineHealthModel.getScore())) {
                // Each weight is the model's score divided by the new total after the deduction.
                // If total is 0 the weight is 0.
                lineHealthModel.setWeight(new BigDecimal(total == 0 ? 0 : lineHealthModel.getScore() / total).setScale(2, RoundingMode.HALF_UP).doubleValue());
                sumWeight += lineHealthModel.getWeight();
            }
        }
        // This model gets whatever weight is left, so the weights add up to 1 after rounding. In
        // the example it gets 1 − 0.71 = 0.29, not 25/85 ≈ 0.29 computed separately. Models with
        // no score are left out of sumWeight.
        byId.setWeight(new BigDecimal(1 - sumWeight).setScale(2, RoundingMode.HALF_UP).doubleValue());
        byId.setScore(byId.getScore() - dto.getScore());
        // The edited model is added to the list so a single loop saves it along with the
        // re-weighted models.
        lineHealthModels.add(byId);
        for (LineHealthModel lineHealthModel : lineHealthModels) {
            lineHealthModelMapper.updateById(lineHealthModel);
        }
    }

    @Override
    public List<LineHealthModelItem> selectList(String tenantId, String itemCode, String modelId, String id) {
        LambdaQueryWrapper<LineHealthModelItem> modelItemLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // The id and itemCode conditions apply only when those values are non-null. The tenant and
        // modelId conditions always apply.
        modelItemLambdaQueryWrapper.ne(Objects.nonNull(id), LineHealthModelItem::getId, id);
        modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getTenantId, tenantId);
        modelItemLambdaQueryWrapper.eq(Objects.nonNull(itemCode), LineHealthModelItem::getCode, itemCode);
        modelItemLambdaQueryWrapper.eq(LineHealthModelItem::getModelId, modelId);
        return baseMapper.selectList(modelItemLambdaQueryWrapper);
    }


}
