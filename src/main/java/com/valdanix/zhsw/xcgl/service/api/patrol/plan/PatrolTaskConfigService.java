/*
 * Declares the patrol task config operations on top of IService: paged and unpaged search, detail
 * and template reads, state changes, save-or-update, job-object validation, batch delete and a
 * copy count. getPage and getList take the same tenant and TaskConfigSearchDTO and differ only in
 * paging. getTaskConfigJobObjectInfo returns the TaskConfigObjectDetailDTO list type that
 * validJobObject takes, so details of one config can be passed straight to the check. The
 * detail-reading methods take a coordType string that the caller supplies on each call.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.plan;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectSubTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.plan.PatrolTaskConfigObjectTypeFormMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObject;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectSubTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigStaffRelation;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolJobObjectSetQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigReqDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.plan.TaskConfigSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectSubTypeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.enums.IBaseEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.MaintenanceTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskPatrolTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskConfig: the methods that PatrolTaskConfigServiceImpl implements and its callers use.
 */
public interface PatrolTaskConfigService extends IService<PatrolTaskConfig> {

    /**
     * Returns a MyBatis-Plus Page of TaskConfigPageDTO for one tenant; getList takes the same
     * arguments and returns the rows as a plain List.
     */
    Page<TaskConfigPageDTO> getPage(String tenantId, TaskConfigSearchDTO searchDTO);

    /**
     * Reads one config by id within a tenant; getTemplate returns the same TaskConfigDetailDTO
     * type built from a business type instead of an existing id.
     */
    TaskConfigDetailDTO getDetail(String id, String tenantId, String coordType);

    /**
     * Returns the object details of one config for a business type and a bind object type, as a
     * list of the type validJobObject takes and that PatrolTaskConfigObjectTypeFormService.save
     * accepts one element at a time.
     */
    List<TaskConfigObjectDetailDTO> getTaskConfigJobObjectInfo(String id, String businessTypeId, String tenantId, String coordType, String bindObjectType);

    /**
     * Takes no tenant or filter and returns PatrolTaskConfig values under String keys.
     */
    Map<String, PatrolTaskConfig> getTaskConfigMap();

    /**
     * Returns nothing; the new state arrives in the same TaskConfigReqDTO type that
     * saveOrUpdateData takes.
     */
    void setState(TaskConfigReqDTO req);

    List<TaskConfigPageDTO> getList(String tenantId, TaskConfigSearchDTO searchDTO);

    /**
     * Returns the column description as a JSON string rather than typed objects, so callers parse
     * it themselves.
     */
    String getColumnJson();

    /**
     * The String result is the only value a caller gets back from saving a TaskConfigReqDTO.
     */
    String saveOrUpdateData(TaskConfigReqDTO req);

    /**
     * Takes no config id: the result depends only on the tenant, the business type and coordType.
     */
    TaskConfigDetailDTO getTemplate(String tenantId, String businessTypeId, String coordType);

    /**
     * Returns void, so a failed check can surface only as an exception or as a change made to
     * objectInfos.
     */
    void validJobObject(String tenantId, List<TaskConfigObjectDetailDTO> objectInfos);

    /**
     * Takes a whole list of ids in one call, alongside IService's inherited removeByIds.
     */
    void deleteBatch(List<String> ids);

    /**
     * Returns a boxed Integer for one config id; the boxed type allows null, so callers that unbox
     * it should check.
     */
    Integer getCopyCount(String id);
}
