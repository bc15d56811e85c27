/*
 * Extends MyBatis-Plus IService<PatrolTaskObjectStandard> and adds one tenant-scoped batch lookup.
 * The lookup takes the same arguments as getMapByTaskObjectId in PatrolTaskObjectFormService.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolGroupStandardDTO;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskObjectStandard: the methods that PatrolTaskObjectStandardServiceImpl implements and its callers use.
 */
public interface PatrolTaskObjectStandardService extends IService<PatrolTaskObjectStandard> {

    /**
     * Takes a tenant and a Set of ids, like the form service's lookup. That lookup's map holds
     * entity rows, whereas this map holds PatrolStandardInfoDTO lists, so callers receive DTOs
     * rather than PatrolTaskObjectStandard rows.
     */
    Map<String, List<PatrolStandardInfoDTO>> getMapByTaskObjectId(String tenantId, Set<String> taskObjectIds);
}
