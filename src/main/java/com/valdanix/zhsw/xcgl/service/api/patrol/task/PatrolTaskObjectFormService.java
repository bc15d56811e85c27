/*
 * Extends MyBatis-Plus IService<PatrolTaskObjectForm> for generic CRUD and adds one tenant-scoped
 * batch lookup that returns form entities as a map of lists.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskObjectForm: the methods that PatrolTaskObjectFormServiceImpl implements and its callers use.
 */
public interface PatrolTaskObjectFormService extends IService<PatrolTaskObjectForm> {

    /**
     * Takes the whole set of task object ids plus the tenant in one call and returns the form
     * entities in a map, so a caller can load forms for many task objects at once rather than
     * querying each one.
     */
    Map<String, List<PatrolTaskObjectForm>> getMapByTaskObjectId(String tenantId, Set<String> taskObjectIds);
}
