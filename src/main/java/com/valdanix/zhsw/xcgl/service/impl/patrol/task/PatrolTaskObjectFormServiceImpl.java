/*
 * Reads the fill-in form rows stored for patrol task objects and returns them grouped per task
 * object. The query is always limited to one tenant and is narrowed to the given task object IDs
 * only when that set is non-empty. Rows without a task object ID are dropped before grouping, so
 * they never appear under any key.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡检任务对象填报内容 服务实现类
 * </p>
 *
 */
@Service
public class PatrolTaskObjectFormServiceImpl extends ServiceImpl<PatrolTaskObjectFormMapper, PatrolTaskObjectForm> implements PatrolTaskObjectFormService {
    @Override
    public Map<String, List<PatrolTaskObjectForm>> getMapByTaskObjectId(String tenantId, Set<String> taskObjectIds) {
        // This empty map is only returned if the assignment below is skipped; otherwise the
        // grouped result replaces it.
        Map<String,List<PatrolTaskObjectForm>> result = new HashMap<>(16);

        LambdaQueryWrapper<PatrolTaskObjectForm> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(AbstractBaseModel::getTenantId, tenantId);
        // The IN condition is added only when the ID set is non-null and non-empty, so an empty or
        // null set returns every form row of the tenant, not none.
        wrapper.in(CollUtil.isNotEmpty(taskObjectIds), PatrolTaskObjectForm::getTaskObjectId, taskObjectIds);
        // Each key maps to the rows sharing that task object ID. For example, rows (T1, T1, T2,
        // blank) become {T1: two rows, T2: one row}.
        result = list(wrapper).stream()
                .filter(e -> StringUtils.hasText(e.getTaskObjectId()))
                .collect(Collectors.groupingBy(PatrolTaskObjectForm::getTaskObjectId));

        return result;
    }
}
