/*
 * Declares reading and saving of the per-object-type form rows of a patrol task config, extending
 * IService for generic PatrolTaskConfigObjectTypeForm CRUD. getByConfigId returns entity rows for
 * one config. save takes a detail DTO with a tenant and a bind object type.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectSubTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectSubTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import java.util.List;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service of PatrolTaskConfigObjectTypeForm: the methods that PatrolTaskConfigObjectTypeFormServiceImpl implements and its callers use.
 */
public interface PatrolTaskConfigObjectTypeFormService extends IService<PatrolTaskConfigObjectTypeForm> {

    /**
     * Returns a List, so one config id can map to several type-form rows.
     */
    List<PatrolTaskConfigObjectTypeForm> getByConfigId(String id);

    /**
     * Takes a single TaskConfigObjectDetailDTO, not a list, together with the tenantId and a
     * bindObjectType string. Saving several object details therefore takes one call per detail.
     */
    void save(TaskConfigObjectDetailDTO dto, String tenantId, String bindObjectType);
}
