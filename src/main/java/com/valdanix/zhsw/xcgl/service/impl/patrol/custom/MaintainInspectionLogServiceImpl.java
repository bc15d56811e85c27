/*
 * Stores and reads maintenance inspection logs that belong to patrol tasks. A log's id is the same
 * as its task's id, so a task maps to at most one log row. Every read (page, list, get) goes
 * through trans, which copies each entity to a DTO and adds display text for weather and submit
 * status; page and list also filter rows through buildQuery. saveOrUpdate loads the task and its
 * related names, copies the caller's DTO onto the entity, fills the derived name fields, then
 * inserts or updates depending on whether a row with that id already exists. getResult hands off
 * to feedback and repair services picked by tenant and system code.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.common.lang.StringUtil;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainInspectionLogMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionLog;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogResultDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionLogSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainInspectionLogWeatherEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.manager.GpsManagerService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainInspectionLogService;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.feedBack.MaintainFeedbackServiceFactory;
import com.valdanix.zhsw.xcgl.service.impl.patrol.custom.repair.MaintainRepairServiceFactory;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class MaintainInspectionLogServiceImpl extends ServiceImpl<MaintainInspectionLogMapper, MaintainInspectionLog> implements MaintainInspectionLogService {

    /**
     * Used only in saveOrUpdate, to load the task whose id is also the log id.
     */
    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;

    /**
     * Supplies the business type for a saved log and, in buildQuery, the business types that
     * belong to a system code.
     */
    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;

    /**
     * Resolves organisation names and the id-to-name map for users and staff within a tenant.
     */
    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Looks up the vehicle code that is stored next to the inspection car id.
     */
    @Autowired
    private GpsManagerService gpsManagerService;

    /**
     * 查询数据
     *
     * @param pageable
     * @param search
     * @return
     */
    @Override
    public DataStoreDTO<MaintainInspectionLogDTO> page(Pageable pageable, MaintainInspectionLogSearchDTO search) {
        // The filters built here are tenant-scoped, and the system code is turned into a set of
        // business type ids.
        QueryWrapper<MaintainInspectionLog> queryWrapper = buildQuery(search);

        // The Spring pageable is turned into the mapper's page type, so paging and its sort are
        // applied in the database query.
        Page<MaintainInspectionLog> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);

        List<MaintainInspectionLog> records = page.getRecords();
        List<MaintainInspectionLogDTO> dtos = trans(records);

        // The total is the number of matching rows across all pages, not the size of the converted
        // current page.
        return new DataStoreDTO(page.getTotal(), dtos);
    }

    /**
     * 查询数据
     *
     * @param sort
     * @param search
     * @return
     */
    @Override
    public List<MaintainInspectionLogDTO> list(Sort sort, MaintainInspectionLogSearchDTO search) {
        QueryWrapper<MaintainInspectionLog> queryWrapper = buildQuery(search);
        // Only list applies an explicit Sort; page gets its ordering from the pageable.
        PageUtils.transferSort(queryWrapper, sort);
        List<MaintainInspectionLog> records = baseMapper.selectList(queryWrapper);

        return trans(records);
    }

    /**
     * 查询详情
     *
     * @param id
     * @return
     */
    @Override
    public MaintainInspectionLogDTO get(String id) {
        MaintainInspectionLog maintainInspectionLog = baseMapper.selectById(id);
        if (null == maintainInspectionLog) {
            return null;
        }
        // trans turns one entity into exactly one DTO, so index 0 always exists here.
        return trans(Lists.newArrayList(maintainInspectionLog)).get(0);
    }

    /**
     * 获取反馈结果及维修方案结果
     *
     * @param systemCode
     * @param tenantId
     * @param id
     * @return
     */
    @Override
    public MaintainInspectionLogResultDTO getResult(String systemCode, String tenantId, String id) {
        // Both lookups take the same log id; which implementation answers depends on the tenant
        // and system code pair.
        String feedBackResult = MaintainFeedbackServiceFactory.getService(tenantId, systemCode).getFeedBackResult(id);
        String repairPlanResult = MaintainRepairServiceFactory.getService(tenantId, systemCode).getRepairPlanResult(id);

        return new MaintainInspectionLogResultDTO(feedBackResult, repairPlanResult);
    }

    /**
     * 添加修改
     *
     * @param dto
     * @return
     */
    @Override
    public String saveOrUpdate(MaintainInspectionLogSaveOrUpdateDTO dto) {
        // The caller must supply the id, because it must be the id of an existing patrol task; a
        // blank id fails here with IllegalArgumentException before any lookup.
        Assert.hasText(dto.getId(), "数据id不能为空");

        PatrolTaskRecord task = patrolTaskRecordMapper.selectById(dto.getId());
        Assert.notNull(task, "未查询到任务");

        MaintainInspectionLog maintainInspectionLog = baseMapper.selectById(dto.getId());
        PatrolBusinessType businessType = patrolBusinessTypeService.getById(task.getBusinessTypeId());
        String orgName = umsManagerService.getOrgNameById(dto.getTenantId(), task.getOrgId());
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(dto.getTenantId());
        // A Set drops repeated ids, so "a,a,b" asks for names of only a and b.
        HashSet<String> objects = Sets.newHashSet(StringUtil.splitComma(dto.getJobObjects()));
        // Ids with no matching job object are missing from this map, so they are dropped when
        // jobObjects is rewritten below.
        Map<String, String> objectMap = patrolJobObjectService.idNameMap(objects);
        boolean update = true;

        // A missing row means first save; the new entity receives its id from the DTO copy below.
        if (null == maintainInspectionLog) {
            update = false;
            maintainInspectionLog = new MaintainInspectionLog();
        } else {
            // Only logs still in temporary status may be overwritten; submitted logs are rejected
            // with IllegalArgumentException.
            Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(maintainInspectionLog.getSubmitStatus()), "只有暂存数据可以修改");
        }

        // The copy runs first, so the task- and lookup-derived fields set after it replace
        // whatever the DTO carried under the same property names.
        BeanUtils.copyProperties(dto, maintainInspectionLog);
        maintainInspectionLog.setTaskName(task.getName());
        maintainInspectionLog.setBusinessTypeId(businessType.getId());
        maintainInspectionLog.setBusinessTypeName(businessType.getName());
        maintainInspectionLog.setMaintainUnitId(task.getOrgId());
        maintainInspectionLog.setMaintainUnitName(orgName);
        // Keys and values of the same map iterate in matching order, so the nth id lines up with
        // the nth name.
        maintainInspectionLog.setJobObjects(StringUtil.fillComma(objectMap.keySet()));
        maintainInspectionLog.setJobObjectNames(StringUtil.fillComma(objectMap.values()));

        // Names follow the id order, and ids not found in the user map are skipped; for "a,b,c"
        // with b unknown, only the names of a and c are joined.
        if (StringUtils.isNotEmpty(maintainInspectionLog.getMaintainStaffIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(maintainInspectionLog.getMaintainStaffIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            maintainInspectionLog.setMaintainStaffNames(StringUtil.fillComma(staffNames));
        }

        // Same resolution as for maintenance staff, using the same user map.
        if (StringUtils.isNotEmpty(maintainInspectionLog.getSafetyManagerIds())) {
            List<String> staffNames = Lists.newArrayList();
            for (String staffId : StringUtil.splitComma(maintainInspectionLog.getSafetyManagerIds())) {
                if (userMap.containsKey(staffId)) {
                    staffNames.add(userMap.get(staffId));
                }
            }
            maintainInspectionLog.setSafetyManagerNames(StringUtil.fillComma(staffNames));
        }


        if (StringUtils.isNotEmpty(maintainInspectionLog.getInspectionUserId())) {
            // An id that is not in the map gives a null name.
            maintainInspectionLog.setInspectionUserName(userMap.get(maintainInspectionLog.getInspectionUserId()));
        }


        if (StringUtils.isNotEmpty(maintainInspectionLog.getInspectionCarId())) {
            // The tenant id used here is the one just copied from the DTO.
            String carCode = gpsManagerService.getCarCodeByCarId(maintainInspectionLog.getTenantId(), maintainInspectionLog.getInspectionCarId());
            maintainInspectionLog.setInspectionCarCode(carCode);
        }


        // The choice depends only on whether selectById found a row earlier.
        if (update) {
            baseMapper.updateById(maintainInspectionLog);
        } else {
            baseMapper.insert(maintainInspectionLog);
        }

        // Equals dto.getId(), since the entity took its id from the DTO.
        return maintainInspectionLog.getId();
    }

    /**
     * Adds conditions only for filled-in search fields; all conditions are ANDed, and the tenant
     * condition is always added.
     */
    private QueryWrapper<MaintainInspectionLog> buildQuery(MaintainInspectionLogSearchDTO search) {
        QueryWrapper<MaintainInspectionLog> queryWrapper = new QueryWrapper<MaintainInspectionLog>();

        if (StringUtils.isNotEmpty(search.getSystemCode())) {
            List<PatrolBusinessType> businessTypes = patrolBusinessTypeService.list(Wrappers.lambdaQuery(PatrolBusinessType.class).eq(PatrolBusinessType::getSystemCode, search.getSystemCode()));
            if (CollectionUtils.isEmpty(businessTypes)) {
                // With no business types for the system code, the id is constrained to the literal
                // "-1" so the query does not widen to every business type.
                queryWrapper.lambda().eq(MaintainInspectionLog::getId, "-1");
            } else {
                // Otherwise a log matches when its business type is one of that system's types.
                queryWrapper.lambda().in(MaintainInspectionLog::getBusinessTypeId, businessTypes.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet()));
            }
        }

        queryWrapper.lambda().eq(MaintainInspectionLog::getTenantId, search.getTenantId());

        // 任务名称
        if (StringUtils.isNotEmpty(search.getTaskName())) {
            // like performs a substring match on the task name.
            queryWrapper.lambda().like(MaintainInspectionLog::getTaskName, search.getTaskName());
        }

        // 巡查部门
        if (CollectionUtils.isNotEmpty(search.getMaintainUnitIds())) {
            queryWrapper.lambda().in(MaintainInspectionLog::getMaintainUnitId, search.getMaintainUnitIds());
        }

        // 开始日期
        if (ObjectUtils.isNotEmpty(search.getStartDate())) {
            // Start and end dates are inclusive bounds (ge and le), so a log dated on either
            // boundary is included.
            queryWrapper.lambda().ge(MaintainInspectionLog::getDate, search.getStartDate());
        }

        // 结束日期
        if (ObjectUtils.isNotEmpty(search.getEndDate())) {
            queryWrapper.lambda().le(MaintainInspectionLog::getDate, search.getEndDate());
        }

        if (StringUtils.isNotEmpty(search.getInspectionUserName())) {
            queryWrapper.lambda().like(MaintainInspectionLog::getInspectionUserName, search.getInspectionUserName());
        }

        if (StringUtils.isNotEmpty(search.getInspectionCarCode())) {
            queryWrapper.lambda().like(MaintainInspectionLog::getInspectionCarCode, search.getInspectionCarCode());
        }

        // Explicit ids further narrow the rows matched by the other filters rather than replacing
        // them.
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            queryWrapper.lambda().in(MaintainInspectionLog::getId, search.getIds());
        }

        return queryWrapper;
    }

    /**
     * Keeps the input order and returns an empty list for empty input.
     */
    private List<MaintainInspectionLogDTO> trans(List<MaintainInspectionLog> records) {
        List<MaintainInspectionLogDTO> dtos = Lists.newArrayList();
        for (MaintainInspectionLog record : records) {
            MaintainInspectionLogDTO dto = new MaintainInspectionLogDTO();
            BeanUtils.copyProperties(record, dto);
            // Adds display text looked up by the stored key; the raw weather and status keys stay
            // on the DTO.
            dto.setWeatherStr(MaintainInspectionLogWeatherEnum.getValueByKey(dto.getWeather()));
            dto.setSubmitStatusStr(MaintainStorageStatusEnum.getValueByKey(dto.getSubmitStatus()));
            dtos.add(dto);
        }
        return dtos;
    }



}
