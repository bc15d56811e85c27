/*
 * Stores and indexes custom standards attached to task config object type standards. getMap reads
 * the whole table and groups the rows by the id of their owning object type standard. save writes
 * one row per custom standard DTO under a given relation id and tenant.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.plan;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStandardService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskConfigStandardServiceImpl extends
    ServiceImpl<PatrolTaskConfigStandardMapper, PatrolTaskConfigStandard> implements
    PatrolTaskConfigStandardService {
    @Override
    public Map<String, List<PatrolTaskConfigStandard>> getMap() {
        Map<String, List<PatrolTaskConfigStandard>> result = new HashMap<>(16);
        // list() runs with no conditions, so the map covers every row the mapper returns.
        List<PatrolTaskConfigStandard> data = list();
        if (CollUtil.isNotEmpty(data)) {
            // Rows with a blank owner id are dropped, so the groupingBy keys are never blank. When
            // the table is empty, the presized empty map is returned.
            result = data.stream().filter(e -> StringUtils.hasText(e.getTaskConfigObjectTypeStandardId())).collect(
                Collectors.groupingBy(PatrolTaskConfigStandard::getTaskConfigObjectTypeStandardId));
        }
        return result;
    }

    @Override
    public void save(List<PatrolStandardInfoDTO> customStandards, String relationId,
                     String tenantId) {
        List<PatrolTaskConfigStandard> saves = Lists.newArrayList();
        // A null or empty list writes nothing. Otherwise each DTO contributes only its config id,
        // all the rows share the same relation id and tenant, and everything is inserted in one
        // saveBatch call. This method adds rows and does not remove existing ones.
        if (CollUtil.isNotEmpty(customStandards)) {
            for (PatrolStandardInfoDTO data : customStandards) {
                PatrolTaskConfigStandard dto = new PatrolTaskConfigStandard();

                dto.setTenantId(tenantId);
                dto.setConfigId(data.getConfigId());
                dto.setTaskConfigObjectTypeStandardId(relationId);
                saves.add(dto);
            }
            saveBatch(saves);
        }
    }
}
