/*
 * Lists the scenes of one tenant with optional fuzzy filters and maps each entity to a response
 * DTO. buildWrapper forms the query, the inherited list runs it, and toDTO copies the fields.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import org.springframework.beans.BeanUtils;
import com.valdanix.zhsw.psfw.domain.linehealth.Scene;
import com.valdanix.zhsw.psfw.dto.query.health.SceneQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.SceneResDTO;
import com.valdanix.zhsw.psfw.mapper.linehealth.SceneMapper;
import com.valdanix.zhsw.psfw.service.linehealth.SceneService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SceneServiceImpl extends ServiceImpl<SceneMapper, Scene> implements SceneService {

    @Override
    public List<SceneResDTO> list(SceneQueryDTO query) {
        LambdaQueryWrapper<Scene> wrapper = buildWrapper(query);
        List<Scene> scenes = list(wrapper);
        // Returns a new empty list when nothing matches, so callers never receive null.
        if (CollUtil.isEmpty(scenes)) {
            return Lists.newArrayList();
        }
        return scenes.stream().map(this::toDTO).collect(Collectors.toList());
    }

    private SceneResDTO toDTO(Scene scene) {
        SceneResDTO dto = new SceneResDTO();
        // Spring BeanUtils copies only the properties whose names and types match; the other DTO
        // fields keep their defaults.
        BeanUtils.copyProperties(scene, dto);
        return dto;
    }

    private LambdaQueryWrapper<Scene> buildWrapper(SceneQueryDTO query) {
        LambdaQueryWrapper<Scene> wrapper = new LambdaQueryWrapper<>();
        // The tenant equality is applied unconditionally, which scopes every query to one tenant.
        wrapper.eq(Scene::getTenantId, query.getTenantId());
        // The code and name filters are added only for non-blank input. MyBatis-Plus like wraps
        // the value in wildcards on both sides, so code A1 also matches XA12. When both filters
        // are given, a scene must match both.
        if (StringUtils.hasText(query.getSceneCode())) {
            wrapper.like(Scene::getSceneCode, query.getSceneCode());
        }
        if (StringUtils.hasText(query.getSceneName())) {
            wrapper.like(Scene::getSceneName, query.getSceneName());
        }
        return wrapper;
    }
}
