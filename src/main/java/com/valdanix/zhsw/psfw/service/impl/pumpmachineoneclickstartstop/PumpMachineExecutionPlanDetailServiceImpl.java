/*
 * Deletes and lists execution plan detail rows, and both operations filter through one shared
 * query builder. buildQuery turns a query DTO into a MyBatis-Plus lambda wrapper. delete passes
 * that wrapper to the inherited remove. list runs it through the inherited list and copies each
 * entity into a response DTO by matching property names.
 */
package com.valdanix.zhsw.psfw.service.impl.pumpmachineoneclickstartstop;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetail;
import com.valdanix.zhsw.psfw.dto.query.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailDTO;
import com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetailMapper;
import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineExecutionPlanDetailService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 泵站一键启停-执行计划详情 服务实现类
 * </p>
 *
 */
@Service
public class PumpMachineExecutionPlanDetailServiceImpl extends ServiceImpl<PumpMachineExecutionPlanDetailMapper, PumpMachineExecutionPlanDetail> implements IPumpMachineExecutionPlanDetailService {

    /**
     * Adds each filter only when its input is non-blank or non-empty, and joins the filters with
     * AND. A DTO with every field empty yields a wrapper with no conditions, which matches every
     * row. queryDTO itself is dereferenced, so it must not be null.
     */
    private Wrapper<PumpMachineExecutionPlanDetail> buildQuery(PumpMachineExecutionPlanDetailQueryDTO queryDTO) {
        LambdaQueryWrapper<PumpMachineExecutionPlanDetail> queryWrapper = new LambdaQueryWrapper<>();

        if (StrUtil.isNotBlank(queryDTO.getTenantId())) {
            queryWrapper.eq(AbstractBaseModel::getTenantId, queryDTO.getTenantId());
        }
        if (StrUtil.isNotBlank(queryDTO.getPlanId())) {
            queryWrapper.eq(PumpMachineExecutionPlanDetail::getPlanId, queryDTO.getPlanId());
        }
        // If planId and planIds are both set, both conditions apply, so a row must equal the
        // single id and also be in the list.
        if (CollUtil.isNotEmpty(queryDTO.getPlanIds())) {
            queryWrapper.in(PumpMachineExecutionPlanDetail::getPlanId, queryDTO.getPlanIds());
        }

        return queryWrapper;
    }

    @Override
    public void delete(PumpMachineExecutionPlanDetailQueryDTO queryDTO) {
        Wrapper<PumpMachineExecutionPlanDetail> queryWrapper = buildQuery(queryDTO);
        // With no filter set, the condition-free wrapper makes this remove run against every row
        // of the table.
        super.remove(queryWrapper);
    }

    @Override
    public List<PumpMachineExecutionPlanDetailDTO> list(PumpMachineExecutionPlanDetailQueryDTO queryDTO) {
        Wrapper<PumpMachineExecutionPlanDetail> detailQueryWrapper = buildQuery(queryDTO);
        // An empty query result gives an empty result list, never null.
        List<PumpMachineExecutionPlanDetail> list = super.list(detailQueryWrapper);

        List<PumpMachineExecutionPlanDetailDTO> result = Lists.newArrayList();
        for (PumpMachineExecutionPlanDetail pumpMachineExecutionPlanDetail : list) {
            PumpMachineExecutionPlanDetailDTO dto = new PumpMachineExecutionPlanDetailDTO();
            // Copies properties whose names and types match; fields that exist only on the DTO
            // keep their defaults.
            BeanUtils.copyProperties(pumpMachineExecutionPlanDetail, dto);
            result.add(dto);
        }

        return result;
    }
}
