/*
 * Reads a tenant's level configuration items through MyBatis-Plus and returns them as response
 * DTOs. list builds the query with buildWrapper, runs it through the inherited list(wrapper), and
 * converts each row with toDTO.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import org.springframework.beans.BeanUtils;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfigItem;
import com.valdanix.zhsw.psfw.dto.query.health.LevelConfigItemQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LevelConfigItemResDTO;
import com.valdanix.zhsw.psfw.mapper.linehealth.LevelConfigItemMapper;
import com.valdanix.zhsw.psfw.service.linehealth.LevelConfigItemService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 等级配置详情 实现层
 */
@Service
public class LevelConfigItemServiceImpl extends ServiceImpl<LevelConfigItemMapper,LevelConfigItem> implements LevelConfigItemService {

    @Override
    public List<LevelConfigItemResDTO> list(LevelConfigItemQueryDTO levelConfigItemQueryDTO) {
        LambdaQueryWrapper<LevelConfigItem> wrapper = buildWrapper(levelConfigItemQueryDTO);
        // This calls the inherited ServiceImpl overload that takes a wrapper, not this method
        // again.
        List<LevelConfigItem> levelConfigItems =  list(wrapper);
        // A null or empty result yields a new mutable empty list.
        if (CollUtil.isEmpty(levelConfigItems)) {
            return Lists.newArrayList();
        }
        return levelConfigItems.stream().map(this::toDTO).collect(Collectors.toList());
    }

    private LevelConfigItemResDTO toDTO(LevelConfigItem levelConfigItem) {
        LevelConfigItemResDTO dto = new LevelConfigItemResDTO();
        // Spring copies only properties whose names and types match, so DTO fields with no
        // counterpart keep their defaults.
        BeanUtils.copyProperties(levelConfigItem,dto);
        return dto;
    }

    private LambdaQueryWrapper<LevelConfigItem> buildWrapper(LevelConfigItemQueryDTO query) {
        LambdaQueryWrapper<LevelConfigItem> wrapper = new LambdaQueryWrapper<>();
        // The tenant condition is added every time. The other filters are optional.
        wrapper.eq(LevelConfigItem::getTenantId,query.getTenantId());
        // hasText skips null, empty and whitespace-only values, so that filter is dropped.
        if (StringUtils.hasText(query.getLevelConfigId())) {
            wrapper.eq(LevelConfigItem::getLevelConfigId,query.getLevelConfigId());
        }
        if (StringUtils.hasText(query.getLevelName())) {
            // like wraps the value in % on both sides, so "A" matches any name containing A.
            wrapper.like(LevelConfigItem::getLevelName,query.getLevelName());
        }
        return wrapper;
    }
}
