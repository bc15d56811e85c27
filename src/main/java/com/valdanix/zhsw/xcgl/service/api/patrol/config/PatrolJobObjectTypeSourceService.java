/*
 * Service contract for PatrolJobObjectTypeSource entities. Extending MyBatis-Plus IService brings
 * the generic save, query, update and remove operations, and the one added method returns the
 * entities grouped into lists under String keys.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.config;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeSourceMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolJobObjectTypeSource: the methods that PatrolJobObjectTypeSourceServiceImpl implements and its callers use.
 */
public interface PatrolJobObjectTypeSourceService extends IService<PatrolJobObjectTypeSource> {

    /**
     * Takes no arguments, so its result is not narrowed by tenant or id.
     */
    Map<String, List<PatrolJobObjectTypeSource>> getMapByJobObjectId();
}
