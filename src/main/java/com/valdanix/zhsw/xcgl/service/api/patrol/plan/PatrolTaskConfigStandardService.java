/*
 * Declares the patrol-standard links of a task config, extending IService for generic
 * PatrolTaskConfigStandard CRUD, in the same getMap and save shape as PatrolTaskConfigFormService.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStandard;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskConfigStandard: the methods that PatrolTaskConfigStandardServiceImpl implements and its callers use.
 */
public interface PatrolTaskConfigStandardService extends IService<PatrolTaskConfigStandard> {

    /**
     * Takes no arguments and returns standard rows grouped under String keys.
     */
    Map<String, List<PatrolTaskConfigStandard>> getMap();

    /**
     * Overloads the inherited save(entity) with a list of PatrolStandardInfoDTO plus the
     * relationId and tenantId they are saved under.
     */
    void save(List<PatrolStandardInfoDTO> customStandards, String relationId, String tenantId);
}
