/*
 * Declares task-object operations on top of the generic CRUD inherited from MyBatis-Plus
 * IService<PatrolTaskObject>. These cover paged and list queries over TaskRecordPageSearch; detail
 * lookups for one object, an object set or an id set; form-data writes; cover-rate calculation
 * over patrol record ids; methods named for work orders; and Excel export. The detail lookups take
 * tenant, user and task record ids followed by object ids and a coordType, so one request context
 * flows through each. exportExcelByObject declares the checked InstantiationException and
 * IllegalAccessException, so its callers must catch or rethrow them.
 */
package com.valdanix.zhsw.xcgl.service.api.patrol.task;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.IService;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapperDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoVO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.exception.VortexException;
import com.valdanix.cloud.vfs.lite.base.dto.FileDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.base.util.ExcelUtils;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.enums.basic.FacilityTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolStandardConfigMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record.PatrolRecordMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSet;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolStandardConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BaseExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.BzExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.CarExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.FhqxbExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.GwExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.PskExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.patrol.form.YjExportFormDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.SystemConfigSaveUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolEndDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.record.PatrolStartDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.gis.GeometryInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.GpsDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.PatrolRecordTimeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.record.TaskPatrolRecordDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FacilityWorkOrderDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.RunRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectListDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskObjectRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordFormDataDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.VerificationQcDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.ZhswWorkOrderReportDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.BindObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobModelEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.OverStatusStatusEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolDurationUnitEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusMaintainEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStatusPatrolEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectXJExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordReceiveEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.RedissonManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.manager.ZhxtManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectSetService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolStandardConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.support.Constants;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;
import com.valdanix.zhsw.xcgl.util.GisSpaceUtils;
import com.valdanix.zhsw.xcgl.util.GpsUtils;
import com.valdanix.zhsw.xcgl.util.RoadCoverUtil;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.annotation.Resource;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Service of PatrolTaskObject: the methods that PatrolTaskObjectServiceImpl implements and its callers use.
 */
public interface PatrolTaskObjectService extends IService<PatrolTaskObject> {

    /**
     * getPage and getList take the same TaskRecordPageSearch and a nullable Boolean
     * needCustomForm. getPage returns a MyBatis-Plus IPage with paging data, while getList returns
     * a plain List of the same TaskObjectPageDTO rows.
     */
    IPage<TaskObjectPageDTO> getPage(TaskRecordPageSearch search, Boolean needCustomForm);

    List<TaskObjectPageDTO> getList(TaskRecordPageSearch query, Boolean needCustomForm);

    /**
     * Returns a boxed Double, so callers that unbox it must handle a possible null.
     */
    Double getIfImportantDrainageEntityPatrolRate(TaskRecordPageSearch query);

    /**
     * Seven String parameters precede the Boolean, all of one type, so swapping two of them
     * compiles silently. getTaskObjectSetInfo takes the same list with a set id in place of the
     * object id and returns a list instead.
     */
    TaskObjectDetailDTO getTaskObjectInfo(String tenantId, String userId, String taskRecordId, String jobObjectId, String districtId, String jobClass, String coordType, Boolean showStandardInfos);

    List<TaskObjectDetailDTO> getTaskObjectSetInfo(String tenantId, String userId, String taskRecordId, String jobObjectSetId, String districtId, String jobClass, String coordType, Boolean showStandardInfos);

    /**
     * Takes the tenant separately from the VerificationQcDTO body and returns the same
     * TaskObjectDetailDTO type as the detail lookups.
     */
    TaskObjectDetailDTO verificationQc(String tenantId, VerificationQcDTO req);

    /**
     * Takes a Set of job object ids but returns a List, so the result is ordered and its type does
     * not rule out repeats.
     */
    List<String> getRecordIdsByJobObjectId(Set<String> jobObjectIds);

    List<String> getUnfinishObject(String tenantId);

    Boolean putFormData(TaskRecordFormDataDTO req);

    /**
     * Takes a PatrolStartDTO and returns the same TaskObjectDetailDTO type as the detail lookups,
     * so a caller gets object details back from this same call.
     */
    TaskObjectDetailDTO start(PatrolStartDTO startDTO);

    /**
     * Takes tenant, user, staff and coordType Strings in that fixed order and returns RunRecordDTO
     * rows.
     */
    List<RunRecordDTO> verificationRecord(String tenantId, String userId, String staffId, String coordType);

    /**
     * Takes a ZhswWorkOrderReportDTO and returns CaseInfoVO, the zhxt SDK case type that
     * PatrolStatisticsService.eventOverview also returns.
     */
    CaseInfoVO zhswCaseReport(ZhswWorkOrderReportDTO dto);

    /**
     * Returns JSON as a raw String for a jobClass, so the caller must parse it. getSmallTypeObject
     * takes the same jobClass but places it before tenantId.
     */
    String getColumnJson(String jobClass);

    List<JobObjectTypeTreeDTO> getSmallTypeObject(String jobClass,String tenantId);

    /**
     * getPatrolWorkOrderIds returns a Set of Strings for a tenant. getPatrolWorkOrderMap, which
     * also takes a facility id, returns lists of Strings keyed by String.
     */
    Set<String> getPatrolWorkOrderIds(String tenantId);

    Map<String, List<String>> getPatrolWorkOrderMap(String tenantId, String facilityId);

    /**
     * Both methods take a Set of patrol record ids. handleCalculateCoverRate also takes a nullable
     * Boolean reCalc and returns a String-to-String map, while reCalculateCoverRate returns
     * nothing, so only the former reports results to its caller.
     */
    Map<String, String> handleCalculateCoverRate(Set<String> patrolRecordIds, Boolean reCalc);

    void reCalculateCoverRate(Set<String> patrolRecordIds);

    /**
     * Takes a Set of ids. It stands beside the removeByIds that IService already provides, so
     * callers choose between the two explicitly.
     */
    void deleteBatch(Set<String> ids);

    /**
     * Returns an untyped String-to-Object map for one task record and job object, so callers must
     * know its keys and cast the values.
     */
    Map<String, Object> getRealTimeData(String tenantId, String taskRecordId, String jobObjectId);

    /**
     * Unlike the form and standard services, which take a Set of ids, this lookup takes the
     * PatrolTaskObject entities themselves and returns PatrolConfigInfoDTO lists in a map.
     */
    Map<String, List<PatrolConfigInfoDTO>> getMapByTaskObjectId(String tenantId, List<PatrolTaskObject> taskObjects);

    /**
     * Returns void, so its result can reach the caller only through the passed PatrolRecord, the
     * RoadCoverUtil.GpsInfo list, or outside state.
     */
    void fillGpsSeq(PatrolRecord patrolRecord, List<RoadCoverUtil.GpsInfo> gpsInfoLs);

    /**
     * Takes the same tenant and facility pair as getPatrolWorkOrderMap and returns
     * TaskObjectRecordDTO rows.
     */
    List<TaskObjectRecordDTO> getLatestPatrolRecord(String tenantId, String facilityId);

    /**
     * Narrows by tenant, task record and object id, all Strings in that order, and returns
     * TaskObjectListDTO rows rather than full details.
     */
    List<TaskObjectListDTO> getTaskObjectList(String tenantId, String taskRecordId, String objectId);

    /**
     * Batch form of getTaskObjectInfo over a Set of job object ids. It drops districtId, jobClass
     * and showStandardInfos, so those cannot be chosen per call here.
     */
    List<TaskObjectDetailDTO> getTaskObjectInfoList(String tenantId, String userId, String taskRecordId, Set<String> jobObjectIds, String coordType);

    /**
     * 按对象导出任务对象
     */
    ResponseEntity<byte[]> exportExcelByObject(TaskRecordPageSearch query, String extension)
            throws InstantiationException, IllegalAccessException;
}
