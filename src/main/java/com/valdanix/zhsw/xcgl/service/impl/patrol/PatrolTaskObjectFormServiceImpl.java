/*
 * Loads the form rows that belong to patrol task objects for one tenant and indexes them by task
 * object id, so callers can look up each object's forms without running another query. Rows whose
 * task object id is blank are dropped before grouping, because a row with a blank id has no usable
 * key.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectFormService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskObjectFormServiceImpl extends
    ServiceImpl<PatrolTaskObjectFormMapper, PatrolTaskObjectForm> implements
    PatrolTaskObjectFormService {
    @Override
    public Map<String, List<PatrolTaskObjectForm>> getMapByTaskObjectId(String tenantId,
                                                                        Set<String> taskObjectIds) {
        Map<String, List<PatrolTaskObjectForm>> result = new HashMap<>(16);
        LambdaQueryWrapper<PatrolTaskObjectForm> wrapper = new LambdaQueryWrapper<>();
        // The tenant filter always applies. The id filter on the next line applies only when the
        // set is non-empty. A null or empty set therefore returns every form of the tenant,
        // grouped by id, and not an empty map.
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        wrapper.in(CollUtil.isNotEmpty(taskObjectIds), PatrolTaskObjectForm::getTaskObjectId,
            taskObjectIds);
        // The grouped map from the stream replaces the presized map created above. When no rows
        // match, an empty map is returned.
        result = list(wrapper).stream().filter(e -> StringUtils.hasText(e.getTaskObjectId()))
            .collect(Collectors.groupingBy(PatrolTaskObjectForm::getTaskObjectId));
        return result;
    }
}
