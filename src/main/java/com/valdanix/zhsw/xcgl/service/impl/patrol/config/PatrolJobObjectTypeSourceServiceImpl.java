/*
 * Loads every job object type source row and groups it by job object type id, so callers can look
 * up a type's sources in one map.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeSourceMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeSourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 巡查数据来源表 服务实现类
 * </p>
 *
 */
@Service
public class PatrolJobObjectTypeSourceServiceImpl extends ServiceImpl<PatrolJobObjectTypeSourceMapper, PatrolJobObjectTypeSource> implements PatrolJobObjectTypeSourceService {

    /**
     * The key is the job object type id taken from each row, not a job object id.
     */
    @Override
    public Map<String, List<PatrolJobObjectTypeSource>> getMapByJobObjectId() {
        // Returned as is when the table is empty, so callers get an empty map instead of null.
        Map<String, List<PatrolJobObjectTypeSource>> result = new HashMap<>(16);
        List<PatrolJobObjectTypeSource> sources = list();
        if (CollUtil.isNotEmpty(sources)) {
            // Rows whose type id is null, empty or only whitespace are skipped, since
            // StringUtils.hasText is false for them. Each remaining id maps to its rows in list
            // order.
            result = sources.stream().filter(e -> StringUtils.hasText(e.getJobObjectTypeId())).collect(Collectors.groupingBy(PatrolJobObjectTypeSource::getJobObjectTypeId));
        }
        return result;
    }
}
