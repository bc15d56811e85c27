/*
 * Declares the custom-form links of a patrol task config on top of MyBatis-Plus IService, which
 * supplies the generic CRUD for PatrolTaskConfigForm rows.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.collection.CollUtil;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigForm;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskConfigForm: the methods that PatrolTaskConfigFormImpl implements and its callers use.
 */
public interface PatrolTaskConfigFormService extends IService<PatrolTaskConfigForm> {

    /**
     * Takes no arguments, so there is no tenant filter here, unlike save; form rows come back
     * grouped under String keys.
     */
    Map<String, List<PatrolTaskConfigForm>> getMap();

    /**
     * Overloads IService's inherited save(entity) with a list of DTOs plus the relationId and
     * tenantId they are saved under.
     */
    void save(List<CustomFormInfoDTO> customForms, String relationId, String tenantId);
}
