/*
 * Maintains a per-tenant, two-level catalogue of patrol object types: top-level (DL) types and
 * second-level (XL) types whose parent id points at a top-level type. A second-level type can be
 * bound to external data sources, either facility types from the jcss service or device types from
 * the device manager, through source rows, and it can also be linked to sub-types, business-type
 * forms and standards. Writes run in transactions and reject duplicate names, as well as edits or
 * deletes of types that patrol objects, plan configs or tasks still reference. Reads pass entities
 * through fillData, which loads every lookup map once per batch and then adds source names, codes,
 * sub-field labels and sub-type names to each result.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.config;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ExtendFieldDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.enums.jcss.ComponentTypeEnum;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectSubTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeSourceMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config.PatrolJobObjectTypeStandardMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObject;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectSubType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectType;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeSource;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolJobObjectTypeStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectTypeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypSubFieldDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectTypeTreeDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectTypeFormDelParamDTO;
import com.valdanix.zhsw.xcgl.enums.GisCategoryEnum;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.manager.DeviceManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeSourceService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.vo.common.SelectOptionVO;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Type service over PatrolJobObjectTypeMapper; the inherited baseMapper, getById(id),
 * saveOrUpdate, removeById and listByIds act on the type table itself.
 */
@Service
public class PatrolJobObjectTypeServiceImpl extends ServiceImpl<PatrolJobObjectTypeMapper, PatrolJobObjectType>
        implements PatrolJobObjectTypeService {
    private final Logger logger = LoggerFactory.getLogger(PatrolJobObjectTypeServiceImpl.class);
    /**
     * Supplies facility types, their extend fields and child type ids; used for sources of the SS
     * from-type and for sub-field options.
     */
    @Resource
    private IJcssService jcssService;
    @Resource
    private PatrolJobObjectTypeSourceService jobObjectTypeSourceService;
    @Resource
    private PatrolJobObjectTypeSourceMapper jobObjectTypeSourceMapper;
    @Resource
    private PatrolJobObjectTypeFormService jobObjectTypeFormService;
    /**
     * Supplies device types; their codes are the form ids of sources of the SB from-type.
     */
    @Resource
    private DeviceManagerService deviceManagerService;
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private PatrolTaskConfigObjectTypeFormService patrolTaskConfigObjectTypeFormService;
    @Autowired
    private PatrolTaskObjectService patrolTaskObjectService;
    @Autowired
    private PatrolJobObjectTypeStandardMapper patrolJobObjectTypeStandardMapper;
    @Autowired
    private PatrolJobObjectSubTypeMapper patrolJobObjectSubTypeMapper;

    /**
     * Builds the two-level tree with one query for the top-level types plus one query per
     * top-level type for its children, so the number of queries grows with the number of top-level
     * types. Each child node also carries its shape type and that shape's display name.
     */
    @Override
    public List<JobObjectTypeTreeDTO> getTree(String tenantId) {
        List<JobObjectTypeTreeDTO> result = Lists.newArrayList();
        List<PatrolJobObjectType> oneLevel = baseMapper.getListByParam(JobObjectTypeEnum.DL.getCode(), null, tenantId);
        for (PatrolJobObjectType t : oneLevel) {
            List<JobObjectTypeTreeDTO> oneChild = Lists.newArrayList();
            JobObjectTypeTreeDTO dto = new JobObjectTypeTreeDTO();
            dto.setType(t.getType());
            dto.setId(t.getId());
            dto.setName(t.getName());
            dto.setCode(t.getCode());
            // Children are the XL-level types whose parent is this top-level type, within the same
            // tenant.
            List<PatrolJobObjectType> twoLevel = baseMapper.getListByParam(JobObjectTypeEnum.XL.getCode(), t.getId(), tenantId);
            for (PatrolJobObjectType t1 : twoLevel) {
                JobObjectTypeTreeDTO dto1 = new JobObjectTypeTreeDTO();
                dto1.setType(t1.getType());
                dto1.setId(t1.getId());
                dto1.setName(t1.getName());
                dto1.setCode(t1.getCode());
                dto1.getAttributes().put("shapeType", t1.getShapeType());
                GisCategoryEnum gisCategoryEnum = null;
                if (StrUtil.isNotBlank(t1.getShapeType())) {
                    // The lookup key is lower-cased; a blank shape type skips the lookup, and
                    // shapeTypeName stays null when no category matches.
                    gisCategoryEnum = GisCategoryEnum.findByName(t1.getShapeType().toLowerCase());
                }
                dto1.getAttributes().put("shapeTypeName", ObjectUtil.isNotEmpty(gisCategoryEnum) ? gisCategoryEnum.getValue() : null);
                oneChild.add(dto1);
            }
            dto.setChildren(oneChild);
            result.add(dto);
        }
        return result;
    }

    /**
     * The row is found by id alone, and tenantId plays no part in the lookup; fillData takes the
     * tenant for names and sources from the loaded entity. It returns null when no row has that
     * id.
     */
    @Override
    public JobObjectTypeInfoDTO getById(String tenantId, String id) {
        PatrolJobObjectType jobObjectType = baseMapper.selectById(id);
        if (null == jobObjectType) {
            return null;
        }
        // Uses the batch path with a single element, so the single result is built the same way as
        // page and list results.
        List<JobObjectTypeInfoDTO> jobObjectTypeList = fillData(Collections.singletonList(jobObjectType));
        return CollUtil.isNotEmpty(jobObjectTypeList) ? jobObjectTypeList.get(0) : null;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateData(String tenantId, JobObjectTypeDTO req) {
        //校验名字是否重复
        int count = baseMapper.getNameCount(req.getName(), req.getParentId(), req.getId());
        // The mapper counts types with the same name under the same parent, given the request id;
        // any nonzero count stops the save before anything is written.
        Assert.isTrue(count == 0, "分类中已有相同的类型名称，请修改后再保存");
        PatrolJobObjectType entry = new PatrolJobObjectType();
        // The request's source ids are read once here; the edit branch below sorts this same list
        // in place before it is compared and saved.
        List<String> reqFromIds = req.getFromId();
        // A blank id means a new type, which skips the change check and is inserted by
        // saveOrUpdate.
        if (StrUtil.isNotBlank(req.getId())) {
            //判断与原来的是否有变动
            PatrolJobObjectType patrolJobObjectType = getById(req.getId());
            Assert.notNull(patrolJobObjectType, "ID为" + req.getId() + "的对象类型不存在");
            List<PatrolJobObjectTypeSource> patrolJobObjectTypeSources =
                    jobObjectTypeSourceMapper.selectList(Wrappers
                            .lambdaQuery(PatrolJobObjectTypeSource.class)
                            .eq(PatrolJobObjectTypeSource::getJobObjectTypeId, req.getId()));
            // These are the ids currently bound as sources, which are compared with the request to
            // detect a change of data source.
            List<String> formIds = CollStreamUtil.toList(patrolJobObjectTypeSources, PatrolJobObjectTypeSource::getFormId);
            if (reqFromIds != null) {
                reqFromIds.sort(Comparator.comparing(String::new));
            }
            // Both lists are sorted in natural string order so the comparison ignores order; for
            // example, [b, a] and [a, b] count as equal.
            formIds.sort(Comparator.comparing(String::new));
            // A change is any difference in name, from-type, sub-field code or sub-field select,
            // with blank strings treated as null, so "" matches null. Source ids count only when
            // the request sends a non-empty list, so a null or empty list never counts as a
            // change.
            if (!StrUtil.equals(StrUtil.blankToDefault(patrolJobObjectType.getName(), null), StrUtil.blankToDefault(req.getName(), null))
                    || !ObjectUtil.equals(patrolJobObjectType.getFromType(), req.getFromType())
                    || !StrUtil.equals(StrUtil.blankToDefault(patrolJobObjectType.getSubFieldCode(), null), StrUtil.blankToDefault(req.getSubFieldCode(), null))
                    || !StrUtil.equals(StrUtil.blankToDefault(patrolJobObjectType.getSubFieldSelect(), null), StrUtil.blankToDefault(req.getSubFieldSelect(), null))
                    || (CollUtil.isNotEmpty(reqFromIds) && !CollUtil.isEqualList(reqFromIds, formIds))) {
                // A changed type must not yet be bound to a periodic patrol plan config in this
                // tenant; otherwise the assertion aborts the save.
                int configCount = (int) patrolTaskConfigObjectTypeFormService.count(Wrappers.lambdaQuery(PatrolTaskConfigObjectTypeForm.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolTaskConfigObjectTypeForm::getJobObjectTypeId, req.getId()));
                Assert.isTrue(configCount == 0, "无法修改，该类型已被周期巡检养护计划绑定！");
                // Tasks refer to the type by its small-type id, and any task bound to it also
                // blocks the change.
                int taskCount = (int) patrolTaskObjectService.count(Wrappers.lambdaQuery(PatrolTaskObject.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolTaskObject::getJobObjectSmallType, req.getId()));
                Assert.isTrue(taskCount == 0, "无法修改，该类型已被巡检养护任务绑定！");
                //若不相同
                BeanUtils.copyProperties(patrolJobObjectType, entry);
                // Clearing the last sync time marks the changed type as needing a new sync.
                entry.setLastSyncTime(null);
            }
        }
        // Request properties overwrite the entry, so whatever the request carries wins over the
        // stored copy.
        BeanUtils.copyProperties(req, entry);
        entry.setTenantId(tenantId);
        // After this call, entry's id is the id of the row, and the source and sub-type links
        // below are keyed by it, including for a newly inserted type.
        this.saveOrUpdate(entry);
        //数据源的数据校验
        if (CollUtil.isNotEmpty(reqFromIds)) {
            // The check runs after the type row is written; a failed assertion throws, and
            // rollbackFor makes the transaction undo that write. Sources are replaced only when
            // ids are sent, so an empty list leaves the existing bindings untouched, while
            // sub-types are always replaced.
            validFromId(reqFromIds, entry.getId(), tenantId);
            //更新数据源绑定
            saveSource(reqFromIds, entry.getId());
        }
        //更新子类型关联
        saveSubType(tenantId, req.getJobObjectSmallTypeIds(), entry.getId());
    }

    /**
     * 校验界面选中的是否已经绑定类型
     *
     * @param fromId
     * @param jobObjectTypeId
     * @param tenantId
     */
    private void validFromId(List<String> fromId, String jobObjectTypeId, String tenantId) {
        // The mapper receives the ids, the type id and the tenant, and any nonzero count rejects
        // the whole request.
        Integer count = jobObjectTypeSourceMapper.getCountByFromIds(fromId, jobObjectTypeId, tenantId);
        Assert.isTrue(count == 0, "存在已绑定的基础信息");
    }

    /**
     * 保持数据源表信息
     *
     * @param fromIds   维护数据id
     * @param id 子类型id
     */
    private void saveSource(List<String> fromIds, String id) {
        // Replaces the bindings rather than merging them: every old source row of the type is
        // removed, then one new row is written per id, in list order.
        jobObjectTypeSourceMapper.removeByTypeId(id);
        List<PatrolJobObjectTypeSource> saves = Lists.newArrayList();
        for (String formId : fromIds) {
            PatrolJobObjectTypeSource save = new PatrolJobObjectTypeSource();
            save.setFormId(formId);
            save.setJobObjectTypeId(id);
            saves.add(save);
        }
        jobObjectTypeSourceService.saveOrUpdateBatch(saves);
    }

    /**
     * Replaces the type's sub-type links by deleting every existing link and then inserting one
     * row per given id; a null or empty list therefore just clears all links.
     */
    private void saveSubType(String tenantId, List<String> jobObjectSmallTypeIds, String id) {
        // The delete filters on the type id only, while the inserted rows are stamped with the
        // tenant.
        patrolJobObjectSubTypeMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectSubType.class)
                .eq(PatrolJobObjectSubType::getJobObjectTypeId, id));
        if (CollUtil.isNotEmpty(jobObjectSmallTypeIds)) {
            for (String jobObjectSmallTypeId : jobObjectSmallTypeIds) {
                PatrolJobObjectSubType save = new PatrolJobObjectSubType();
                save.setTenantId(tenantId);
                save.setJobObjectSmallTypeId(jobObjectSmallTypeId);
                save.setJobObjectTypeId(id);
                patrolJobObjectSubTypeMapper.insert(save);
            }
        }
    }

    /**
     * Deletes a type only when nothing depends on it: no child types and no object, plan or task
     * bindings. It then removes its forms, standards and sources before the row itself, all in one
     * transaction, so a failure in any step rolls the others back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(String id) {
        // Finds children of this id at any level and in any tenant, which blocks deleting a
        // top-level type that still has second-level types.
        List<PatrolJobObjectType> listByParam = baseMapper.getListByParam(null, id, null);
        if (CollUtil.isNotEmpty(listByParam)) {
            logger.error(UnifiedExceptionEnum.HAVE_CHILE.getMessage());
            throw new IllegalArgumentException(UnifiedExceptionEnum.HAVE_CHILE.getMessage());
        }
        // Runs all reference checks before any delete, and returns the stored row so its tenant id
        // can scope the cleanup queries below.
        PatrolJobObjectType patrolJobObjectType = delValid(id);
        //直接删除该类型下所有配置的业务类型
        PatrolJobObjectTypeFormDelParamDTO param = new PatrolJobObjectTypeFormDelParamDTO();
        param.setJobObjectTypeId(id);
        // Business-type forms configured for the type are removed outright rather than blocking
        // the delete.
        jobObjectTypeFormService.removeByParam(param);
        //删除标准绑定
        patrolJobObjectTypeStandardMapper.delete(Wrappers.lambdaQuery(PatrolJobObjectTypeStandard.class)
                .eq(AbstractBaseModel::getTenantId, patrolJobObjectType.getTenantId())
                .eq(PatrolJobObjectTypeStandard::getJobObjectTypeId, id));
        // Sources are removed before the type row, so no binding is left pointing at an id that no
        // longer exists.
        jobObjectTypeSourceService.remove(Wrappers.lambdaQuery(PatrolJobObjectTypeSource.class)
                .eq(AbstractBaseModel::getTenantId, patrolJobObjectType.getTenantId())
                .eq(PatrolJobObjectTypeSource::getJobObjectTypeId, id));
        removeById(id);
    }

    /**
     * Loads the type and asserts that it exists with a tenant, and that no patrol object, periodic
     * plan config or patrol task in that tenant refers to it; it returns the entity on success and
     * throws IllegalArgumentException from the first failing check.
     */
    private PatrolJobObjectType delValid(String id) {
        PatrolJobObjectType jobObjectType = this.getById(id);
        Assert.notNull(jobObjectType, "ID为" + id + "的巡检对象类型不存在");
        String tenantId = jobObjectType.getTenantId();
        Assert.hasText(tenantId, "租户ID不能为空");

        // A patrol object counts as bound only when both its big type matches this type's parent
        // and its small type matches this id.
        int jobObjectCount =
                (int) patrolJobObjectService.count(Wrappers.lambdaQuery(PatrolJobObject.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolJobObject::getBigTypeId, jobObjectType.getParentId())
                        .eq(PatrolJobObject::getSmallTypeId, id)
                );
        Assert.isTrue(jobObjectCount == 0, "无法删除，该类型已被巡检对象绑定！");
        int configCount =
                (int) patrolTaskConfigObjectTypeFormService.count(Wrappers
                        .lambdaQuery(PatrolTaskConfigObjectTypeForm.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolTaskConfigObjectTypeForm::getJobObjectTypeId, id));
        Assert.isTrue(configCount == 0, "无法删除，该类型已被周期巡检养护计划绑定！");
        int taskCount = (int) patrolTaskObjectService.count(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(AbstractBaseModel::getTenantId, tenantId)
                .eq(PatrolTaskObject::getJobObjectSmallType, id));
        Assert.isTrue(taskCount == 0, "无法删除，该类型已被巡检养护任务绑定！");
        return jobObjectType;
    }

    /**
     * Pages the raw rows and then fills them in; only the records and the total are copied, and
     * the result's current and size keep the defaults of a new Page.
     */
    @Override
    public Page<JobObjectTypeInfoDTO> getPage(JobObjectQueryDTO query) {
        Page<JobObjectTypeInfoDTO> resultData = new Page<>();
        // Current and size must be present in the query, since they are unboxed with intValue.
        IPage<PatrolJobObjectType> data = baseMapper.getPage(new Page<>(query.getCurrent().intValue(), query.getSize().intValue()), query);
        resultData.setRecords(fillData(data.getRecords()));
        resultData.setTotal(data.getTotal());
        return resultData;
    }

    /**
     * 填入数据源的信息
     *
     * @param entities
     * @return
     */
    private List<JobObjectTypeInfoDTO> fillData(List<PatrolJobObjectType> entities) {
        // An empty or null input returns an empty list without calling the remote services.
        if (CollUtil.isEmpty(entities)) {
            return Lists.newArrayList();
        }
        // Every lookup below is scoped to the first entity's tenant, so the batch is expected to
        // come from a single tenant.
        String tenantId = entities.get(0).getTenantId();
        Map<String, String> bigTypeNameMap = getNameMap(JobObjectTypeEnum.DL.getCode(), tenantId);
        Map<String, String> smallTypeNameMap = getNameMap(JobObjectTypeEnum.XL.getCode(), tenantId);
        FacilityTypeSearchDTO facilityTypeSearchDTO = new FacilityTypeSearchDTO();
        facilityTypeSearchDTO.setContainsDeleted(false);
        Collection<FacilityTypeDTO> jcssTypes = jcssService.getFacilityTypeList(tenantId, facilityTypeSearchDTO);
        // Facility types are keyed by id; two entries with the same id would make toMap throw
        // IllegalStateException.
        Map<String, FacilityTypeDTO> jMap = jcssTypes.stream().collect(Collectors.toMap(FacilityTypeDTO::getId, Function.identity()));
        // This holds all source bindings grouped by type id, loaded once and shared by every
        // entity in the batch.
        Map<String, List<PatrolJobObjectTypeSource>> sourceMap = jobObjectTypeSourceService.getMapByJobObjectId();
        // Device types are keyed by code, since the source rows of SB types store the device type
        // code as their form id.
        Map<String, String> dMap = getDeviceType(tenantId);
        Set<String> jobObjectTypeIds = CollStreamUtil.toSet(entities, AbstractBaseModel::getId);
        // Sub-type links are loaded for just these entities in a single query and then grouped by
        // type id.
        List<PatrolJobObjectSubType> patrolJobObjectSubTypes = patrolJobObjectSubTypeMapper.selectList(
                Wrappers.lambdaQuery(PatrolJobObjectSubType.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .in(PatrolJobObjectSubType::getJobObjectTypeId, jobObjectTypeIds)
        );
        Map<String, List<PatrolJobObjectSubType>> jobObjectSubTypeMap =
                CollStreamUtil.groupByKey(patrolJobObjectSubTypes, PatrolJobObjectSubType::getJobObjectTypeId);
        return entities.stream().map(entity -> {
            JobObjectTypeInfoDTO dto = new JobObjectTypeInfoDTO();
            BeanUtils.copyProperties(entity, dto);
            // A parent id is reported as the big type only when it names a top-level type of this
            // tenant.
            if (bigTypeNameMap.containsKey(entity.getParentId())) {
                dto.setBigTypeId(entity.getParentId());
                dto.setBigTypeName(bigTypeNameMap.get(entity.getParentId()));
            }
            // For SS types, sources resolve against facility types: every bound id is listed,
            // while only ids that still exist add a name and a code. For example, sources a and b,
            // where only a is known as Pump with code P01, give fromId [a, b], fromName "Pump" and
            // fromCode "P01".
            if (JobObjectTypeInfoTypeEnum.SS.getCode().equals(entity.getFromType())) {
                List<String> names = Lists.newArrayList();
                List<String> codes = Lists.newArrayList();
                List<String> ids = Lists.newArrayList();
                if (sourceMap.containsKey(entity.getId())) {
                    List<PatrolJobObjectTypeSource> sources = sourceMap.get(entity.getId());
                    if (CollectionUtils.isNotEmpty(sources)) {
                        for (PatrolJobObjectTypeSource source : sources) {
                            ids.add(source.getFormId());
                            if (jMap.containsKey(source.getFormId())) {
                                names.add(jMap.get(source.getFormId()).getName());
                                codes.add(jMap.get(source.getFormId()).getCode());
                            }
                        }
                        dto.setFromId(ids);
                        dto.setFromName(StrUtil.join(",", names));
                        dto.setFromCode(StrUtil.join(",", codes));
                        // Sub-field labels are resolved only for facility-backed types, because
                        // only those carry extend fields.
                        fillSubField(jMap, dto, sources);
                    }
                }
            }
            // For SB types, a name comes from the device type list, and the stored form id itself
            // serves as the code once it matches a device type.
            if (JobObjectTypeInfoTypeEnum.SB.getCode().equals(entity.getFromType())) {
                List<String> names = Lists.newArrayList();
                List<String> codes = Lists.newArrayList();
                List<String> ids = Lists.newArrayList();
                if (sourceMap.containsKey(entity.getId())) {
                    List<PatrolJobObjectTypeSource> sources = sourceMap.get(entity.getId());
                    if (CollectionUtils.isNotEmpty(sources)) {
                        for (PatrolJobObjectTypeSource source : sources) {
                            ids.add(source.getFormId());
                            if (dMap.containsKey(source.getFormId())) {
                                names.add(dMap.get(source.getFormId()));
                                codes.add(source.getFormId());
                            }
                        }
                        dto.setFromId(ids);
                        dto.setFromName(StrUtil.join(",", names));
                        dto.setFromCode(StrUtil.join(",", codes));
                    }
                }
            }
            // The from-type label is looked up for every entity, whatever its from-type.
            dto.setFromTypeName(JobObjectTypeInfoTypeEnum.getValueByKey(entity.getFromType()));
            if (ObjectUtil.isNotNull(entity.getShapeType())) {
                // findByName receives the lower-cased shape type and passes its result, matched or
                // not, straight to the dto.
                dto.putShapeType(GisCategoryEnum.findByName(entity.getShapeType().toLowerCase()));
            }
            dto.putCoverComplianceValue(entity.getCoverComplianceValue());
            // Types without sub-type links keep the dto's default sub-type fields.
            List<PatrolJobObjectSubType> subTypes = jobObjectSubTypeMap.getOrDefault(entity.getId(), null);
            if (CollUtil.isNotEmpty(subTypes)) {
                dto.setJobObjectSmallTypeIds(CollStreamUtil.toList(subTypes, PatrolJobObjectSubType::getJobObjectSmallTypeId));
                // Sub-type ids that do not name an XL type of this tenant resolve to null and are
                // dropped, so the joined names can be shorter than the id list.
                dto.setJobObjectSmallTypeNames(subTypes.stream().map(s -> smallTypeNameMap.get(s.getJobObjectSmallTypeId()))
                        .filter(CharSequenceUtil::isNotBlank).collect(Collectors.joining(",")));
            }
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * 补充子字段
     *
     * @param jMap
     * @param dto
     * @param sources
     */
    private void fillSubField(Map<String, FacilityTypeDTO> jMap, JobObjectTypeInfoDTO dto, List<PatrolJobObjectTypeSource> sources) {
        // Only types with a sub-field code get labels, and only the facility type of the first
        // source is consulted for its fields.
        if (StringUtils.isNotEmpty(dto.getSubFieldCode())) {
            PatrolJobObjectTypeSource source = sources.get(0);
            FacilityTypeDTO type = jMap.get(source.getFormId());
            if (ObjectUtil.isNotNull(type)) {
                List<ExtendFieldDTO> fieldList = type.getFieldJson();
                if (CollUtil.isNotEmpty(fieldList)) {
                    // Fields are indexed by key to find the one named by the sub-field code;
                    // duplicate keys would make toMap throw.
                    Map<String, ExtendFieldDTO> fieldMap = fieldList.stream().collect(Collectors.toMap(ExtendFieldDTO::getKey, Function.identity()));
                    ExtendFieldDTO field = fieldMap.get(dto.getSubFieldCode());
                    if (null != field) {
                        dto.setSubFieldName(field.getName());
                        JSONObject parameter = field.getComponent().getParameter();
                        // A field whose parameters have no "data" array gets a name but no select
                        // labels.
                        JSONArray jsonArray = parameter.getJSONArray("data");
                        if (null != jsonArray) {
                            // Each option maps its "id" to its "value". Selected codes are
                            // comma-separated, and codes with no option are skipped. For example,
                            // "1,3" with options 1→A and 2→B gives "A".
                            Map<String, String> fieldCodeMap = jsonArray.stream()
                                    .collect(Collectors.toMap(a -> JSON.parseObject(a.toString()).getString("id"), a -> JSON.parseObject(a.toString()).getString("value")));
                            List<String> fieldSelectNames = Lists.newArrayList();
                            // An empty selection gives an empty label.
                            for (String fieldSelect : StringUtil.splitComma(dto.getSubFieldSelect())) {
                                if (fieldCodeMap.containsKey(fieldSelect)) {
                                    fieldSelectNames.add(fieldCodeMap.get(fieldSelect));
                                }
                            }
                            dto.setSubFieldSelectName(StrUtil.join(",", fieldSelectNames));
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the types matching the query and fills them like getPage, without paging.
     */
    @Override
    public List<JobObjectTypeInfoDTO> getList(JobObjectQueryDTO query) {
        return fillData(baseMapper.getList(query));
    }

    /**
     * Maps id to name for every type of the given level in the tenant; getTree, fillData and other
     * callers use it for name lookups.
     */
    @Override
    public Map<String, String> getNameMap(Integer type, String tenantId) {
        List<PatrolJobObjectType> list = baseMapper.getListByParam(type, null, tenantId);
        return list.stream()
                .collect(Collectors.toMap(AbstractBaseModel::getId, PatrolJobObjectType::getName));
    }

    /**
     * Fills every type of the tenant and keys the results by id, so callers can resolve many type
     * ids without issuing one query per id.
     */
    @Override
    public Map<String, JobObjectTypeInfoDTO> getJobObjectTypeMap(String tenantId) {
        JobObjectQueryDTO queryDTO = new JobObjectQueryDTO();
        queryDTO.setTenantId(tenantId);
        List<JobObjectTypeInfoDTO> list = getList(queryDTO);
        return CollStreamUtil.toIdentityMap(list, JobObjectTypeInfoDTO::getId);
    }

    /**
     * Maps each device type code to its name for the tenant; when two entries share a code, the
     * later one wins.
     */
    public Map<String, String> getDeviceType(String tenantId) {
        List<DeviceTypeSdkVO> list = deviceManagerService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
        Map<String, String> map = new HashMap<>(3);
        list.forEach(l -> {
            map.put(l.getCode(), l.getName());
        });
        return map;
    }

    /**
     * Lists the selectable sub-fields of a facility type: enabled extend fields whose component is
     * FACILITY_CODE, each with its id/value options. Fields whose parameters have no "data" array
     * are left out entirely, so the result can be shorter than the filtered list.
     */
    @Override
    public List<JobObjectTypSubFieldDTO> getFacilityTypeFields(String tenantId, String typeId) {
        FacilityTypeDTO type = jcssService.getFacilityType(tenantId, typeId);
        List<ExtendFieldDTO> fieldJson = type.getFieldJson();
        List<ExtendFieldDTO> dtos =
                fieldJson.stream()
                .filter(ExtendFieldDTO::getEnabled)
                .filter(a -> ComponentTypeEnum.FACILITY_CODE.equals(a.getComponent().getType()))
                .collect(Collectors.toList());
        List<JobObjectTypSubFieldDTO> result = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(dtos)) {
            for (ExtendFieldDTO dto : dtos) {
                JobObjectTypSubFieldDTO subField = new JobObjectTypSubFieldDTO(dto.getKey(), dto.getName());
                JSONObject parameter = dto.getComponent().getParameter();
                JSONArray jsonArray = parameter.getJSONArray("data");
                if (null == jsonArray) {
                    continue;
                }
                // Each option is re-parsed from its string form, and its "id" and "value" become
                // the option's key and label.
                List<JobObjectTypSubFieldDTO.JobObjectTypSubFieldSelectDTO> selectList = jsonArray.stream()
                        .map(a -> new JobObjectTypSubFieldDTO.JobObjectTypSubFieldSelectDTO(JSON.parseObject(a.toString()).getString("id"), JSON.parseObject(a.toString()).getString("value")))
                        .collect(Collectors.toList());
                subField.setSelectList(selectList);
                result.add(subField);
            }
        }
        return result;
    }

    /**
     * Reports whether another row in the tenant already holds paramValue in the column named by
     * paramCode; a paramCode that is null or not a plain word returns false without any query.
     */
    @Override
    public boolean checkExist(String tenantId, String id, String paramCode, String paramValue) {
        // paramCode becomes a column name, so only plain identifiers are accepted
        if (paramCode == null || !paramCode.matches("\\w+")) {
            return false;
        }
        QueryWrapper<PatrolJobObjectType> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, tenantId);
        // When an id is given, that row is left out, so an edit does not collide with its own
        // current value.
        if (StringUtils.isNotEmpty(id)) {
            queryWrapper.lambda().ne(AbstractBaseModel::getId, id);
        }
        // The camel-case field name becomes a snake-case column; for example, "shapeType" becomes
        // "shape_type".
        queryWrapper.eq(com.baomidou.mybatisplus.core.toolkit.StringUtils.camelToUnderline(paramCode), paramValue);
        long count = baseMapper.selectCount(queryWrapper);
        return count > 0;
    }

    /**
     * Collects the ids of types tied to a business type through either a form or a standard, so a
     * type linked both ways appears only once.
     */
    @Override
    public Set<String> getJobObjectTypeIdsByBusinessType(String tenantId, String businessTypeId) {
        List<PatrolJobObjectTypeForm> jobObjectTypeForms =
                jobObjectTypeFormService.list(Wrappers.lambdaQuery(PatrolJobObjectTypeForm.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolJobObjectTypeForm::getBusinessTypeId, businessTypeId));
        List<PatrolJobObjectTypeStandard> jobObjectTypeStandards =
                patrolJobObjectTypeStandardMapper.selectList(Wrappers.lambdaQuery(PatrolJobObjectTypeStandard.class)
                        .eq(AbstractBaseModel::getTenantId, tenantId)
                        .eq(PatrolJobObjectTypeStandard::getBusinessTypeId, businessTypeId));
        Set<String> result = Sets.newHashSet();
        Set<String> formJobObjectTypeIds = CollStreamUtil.toSet(jobObjectTypeForms, PatrolJobObjectTypeForm::getJobObjectTypeId);
        Set<String> standardJobObjectTypeIds = CollStreamUtil.toSet(jobObjectTypeStandards, PatrolJobObjectTypeStandard::getJobObjectTypeId);
        if (CollUtil.isNotEmpty(formJobObjectTypeIds)) {
            result.addAll(formJobObjectTypeIds);
        }
        if (CollUtil.isNotEmpty(standardJobObjectTypeIds)) {
            result.addAll(standardJobObjectTypeIds);
        }
        return result;
    }

    /**
     * Offers the types bound as sources to the child facility types of fromId, with fromId itself
     * excluded, as key/value options of id and name. The result is empty when fromId has no
     * children or none of them is bound.
     */
    @Override
    public List<SelectOptionVO> subObjectTypeSelect(String tenantId, String fromId) {
        List<PatrolJobObjectType> patrolJobObjectTypes = Lists.newArrayList();
        // The child ids come from jcss and can include fromId itself, which the next line removes.
        Set<String> relationIds = jcssService.getChildTypeIds(tenantId, fromId);
        relationIds.remove(fromId);
        if (CollUtil.isNotEmpty(relationIds)) {
            // This source lookup is not filtered by tenant; the children are already limited to
            // this tenant by the jcss call.
            List<PatrolJobObjectTypeSource> sourceList = jobObjectTypeSourceService.list(Wrappers.lambdaQuery(PatrolJobObjectTypeSource.class)
                    .in(PatrolJobObjectTypeSource::getFormId, relationIds));
            Set<String> jobObjectTypeIds = CollStreamUtil.toSet(sourceList, PatrolJobObjectTypeSource::getJobObjectTypeId);
            if (CollUtil.isNotEmpty(jobObjectTypeIds)) {
                // The type ids come from a Set, so a type bound to several children is loaded and
                // listed once.
                patrolJobObjectTypes = this.listByIds(jobObjectTypeIds);
            }
        }
        return patrolJobObjectTypes.stream().map(type -> {
            SelectOptionVO selectOptionVO = new SelectOptionVO();
            selectOptionVO.setKey(type.getId());
            selectOptionVO.setValue(type.getName());
            return selectOptionVO;
        }).collect(Collectors.toList());
    }
}
