/*
 * Declares how the staff links of patrol task configs are removed and transferred, extending
 * IService for generic PatrolTaskConfigStaffRelation CRUD.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigStaffRelationMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * Service of PatrolTaskConfigStaffRelation: the methods that PatrolTaskConfigStaffRelationServiceImpl implements and its callers use.
 */
public interface PatrolTaskConfigStaffRelationService extends IService<PatrolTaskConfigStaffRelation> {

    /**
     * Keyed by the config id rather than by a relation row id.
     */
    void deleteByConfigId(String configId);

    /**
     * Takes whole PatrolTaskConfig entities instead of ids, so the configs are loaded before this
     * call; it returns nothing.
     */
    void transferStaffRelation(List<PatrolTaskConfig> taskConfigs);
}
