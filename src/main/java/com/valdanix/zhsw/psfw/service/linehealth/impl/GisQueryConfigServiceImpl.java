/*
 * Reads GIS query configuration rows for one tenant, narrowed by whichever optional filters the
 * query sets and ordered by the sort column. map runs the same query and groups the results by
 * name, with names in ascending order and each group keeping the sort order.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.psfw.domain.linehealth.GisQueryConfig;
import com.valdanix.zhsw.psfw.dto.query.health.GisQueryConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.GisQueryConfigDTO;
import com.valdanix.zhsw.psfw.mapper.linehealth.GisQueryConfigMapper;
import com.valdanix.zhsw.psfw.service.linehealth.GisQueryConfigService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class GisQueryConfigServiceImpl extends ServiceImpl<GisQueryConfigMapper, GisQueryConfig> implements GisQueryConfigService {

    /**
     * Returns an empty list rather than null when nothing matches; otherwise each entity is copied
     * into a DTO.
     */
    @Override
    public List<GisQueryConfigDTO> list(GisQueryConfigQueryDTO query) {
        LambdaQueryWrapper<GisQueryConfig> wrapper = buildWrapper(query);
        List<GisQueryConfig> gisQueryConfigs = this.list(wrapper);
        if(CollUtil.isEmpty(gisQueryConfigs)){
            return Lists.newArrayList();
        }
        return gisQueryConfigs.stream().map(this::toDTO).collect(Collectors.toList());
    }

    @Override
    public Map<String, List<GisQueryConfigDTO>> map(GisQueryConfigQueryDTO query) {
        List<GisQueryConfigDTO> gisQueryConfigs = this.list(query);
        // Names are sorted by their natural string order. The merge function never runs because
        // grouped keys are unique, and LinkedHashMap keeps the sorted order.
        return gisQueryConfigs.stream()
                .collect(Collectors.groupingBy(GisQueryConfigDTO::getName))
                .entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue,
                        (oldValue, newValue) -> oldValue,
                        LinkedHashMap::new
                ));
    }

    private GisQueryConfigDTO toDTO(GisQueryConfig gisQueryConfig) {
        GisQueryConfigDTO dto = new GisQueryConfigDTO();
        BeanUtils.copyProperties(gisQueryConfig, dto);
        return dto;
    }

    private LambdaQueryWrapper<GisQueryConfig> buildWrapper(GisQueryConfigQueryDTO query) {
        LambdaQueryWrapper<GisQueryConfig> wrapper = new LambdaQueryWrapper<>();
        // Tenant filter and ascending sort are applied on every call; the remaining conditions are
        // added only for non-blank values.
        wrapper.eq(AbstractBaseModel::getTenantId, query.getTenantId());
        wrapper.orderByAsc(GisQueryConfig::getSort);
        if (StringUtils.hasText(query.getCode())) {
            wrapper.eq(GisQueryConfig::getCode, query.getCode());
        }
        if (StringUtils.hasText(query.getDes())) {
            // Description matches as a LIKE condition; code, operation, param and name must match
            // exactly.
            wrapper.like(GisQueryConfig::getDes, query.getDes());
        }
        if (StringUtils.hasText(query.getOperation())) {
            wrapper.eq(GisQueryConfig::getOperation, query.getOperation());
        }
        if (StringUtils.hasText(query.getParam())) {
            wrapper.eq(GisQueryConfig::getParam, query.getParam());
        }
        if (StringUtils.hasText(query.getName())) {
            wrapper.eq(GisQueryConfig::getName, query.getName());
        }
        return wrapper;
    }
}
