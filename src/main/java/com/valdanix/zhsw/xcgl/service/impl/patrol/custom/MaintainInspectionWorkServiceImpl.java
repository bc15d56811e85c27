/*
 * Stores and reads maintenance inspection work records whose id is the id of a patrol task record.
 * The read methods page, list and get build a tenant-scoped query from the search filters in
 * buildQuery, run it, and pass the entities to trans. trans fetches all task codes in one query,
 * adds display text for weather and submit status, and parses three JSON text columns back into
 * typed lists. saveOrUpdate loads the task, its business type, the org name and the tenant's user
 * names, then either inserts a new record or overwrites one that is still temporarily stored. The
 * two check-item lists are built directly from enums.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.custom;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.MaintainInspectionWorkMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionWork;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.common.CodeValueDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkBuildDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkCheckDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkSaveOrUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.custom.MaintainInspectionWorkSearchDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainInspectionLogWeatherEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainInspectionWorkPatrolCheckItemEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainInspectionWorkSecurityCheckItemEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.custom.MaintainStorageStatusEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainInspectionWorkService;

import java.time.LocalDateTime;
import java.util.Arrays;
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
public class MaintainInspectionWorkServiceImpl extends ServiceImpl<MaintainInspectionWorkMapper,MaintainInspectionWork> implements MaintainInspectionWorkService {
    /**
     * Used in two places: saveOrUpdate checks that the task exists, and trans batch-loads task
     * codes by record id.
     */
    @Autowired
    private PatrolTaskRecordMapper patrolTaskRecordMapper;
    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private PatrolBusinessTypeService patrolBusinessTypeService;
    /**
     * Supplies the org name for the maintain unit and a tenant-wide map from user or staff id to
     * name.
     */
    @Autowired
    private UmsManagerService umsManagerService;

    /**
     * Converts the Spring Pageable into a MyBatis-Plus page, so only the current page's rows go
     * through trans, while the total counts every match.
     */
    @Override
    public DataStoreDTO<MaintainInspectionWorkDTO> page(Pageable pageable,
                                                        MaintainInspectionWorkSearchDTO search) {
        QueryWrapper<MaintainInspectionWork> queryWrapper = buildQuery(search);
        Page<MaintainInspectionWork> page = baseMapper.selectPage(PageUtils.transferPage(pageable), queryWrapper);
        List<MaintainInspectionWork> records = page.getRecords();
        List<MaintainInspectionWorkDTO> dtos = trans(records);
        return new DataStoreDTO(page.getTotal(), dtos);
    }

    /**
     * The sort is written onto the query wrapper before selecting, and with no paging every
     * matching row is converted.
     */
    @Override
    public List<MaintainInspectionWorkDTO> list(Sort sort, MaintainInspectionWorkSearchDTO search) {
        QueryWrapper<MaintainInspectionWork> queryWrapper = buildQuery(search);
        PageUtils.transferSort(queryWrapper, sort);
        List<MaintainInspectionWork> records = baseMapper.selectList(queryWrapper);
        return trans(records);
    }

    @Override
    public MaintainInspectionWorkDTO get(String id) {
        MaintainInspectionWork maintainInspectionWork = baseMapper.selectById(id);
        if (null == maintainInspectionWork) {
            return null;
        }
        return trans(Lists.newArrayList(maintainInspectionWork)).get(0);
    }

    @Override
    public String saveOrUpdate(MaintainInspectionWorkSaveOrUpdateDTO dto) {
        // 校验任务信息
        Assert.hasText(dto.getId(), "数据id不能为空");
        PatrolTaskRecord task = patrolTaskRecordMapper.selectById(dto.getId());
        Assert.notNull(task, "未查询到任务");
        // 此处id即传的taskId
        MaintainInspectionWork maintainInspectionWork = baseMapper.selectById(dto.getId());
        PatrolBusinessType businessType = patrolBusinessTypeService.getById(task.getBusinessTypeId());
        // The org name and the whole tenant's user map are fetched up front, on every call,
        // whether or not an operator is set.
        String orgName = umsManagerService.getOrgNameById(dto.getTenantId(), task.getOrgId());
        Map<String, String> userMap = umsManagerService.getUserAndStaffIdNameMapByTenantId(dto.getTenantId());
        boolean update = true;
        if (null == maintainInspectionWork) {
            update = false;
            maintainInspectionWork = new MaintainInspectionWork();
        } else {
            // Only a record whose submitStatus equals the TEMPORARY key may be edited; any other
            // stored status is rejected here.
            Assert.isTrue(MaintainStorageStatusEnum.TEMPORARY.getKey().equals(maintainInspectionWork.getSubmitStatus()), "只有暂存数据可以修改");
        }
        // Copies fields by matching name. The setters after it then overwrite the task name,
        // business type and maintain unit with values derived from the task, so client values for
        // those fields do not survive.
        BeanUtils.copyProperties(dto, maintainInspectionWork);
        maintainInspectionWork.setTaskName(task.getName());
        maintainInspectionWork.setBusinessTypeId(businessType.getId());
        maintainInspectionWork.setBusinessTypeName(businessType.getName());
        maintainInspectionWork.setMaintainUnitId(task.getOrgId());
        maintainInspectionWork.setMaintainUnitName(orgName);
        // The three check lists are stored as JSON text; trans reverses this with JSON.parseArray
        // into MaintainInspectionWorkBuildDTO and MaintainInspectionWorkCheckDTO lists.
        maintainInspectionWork.setDailyWork(JSON.toJSONString(dto.getDailyWork()));
        maintainInspectionWork.setSecurityCheck(JSON.toJSONString(dto.getSecurityCheck()));
        maintainInspectionWork.setPatrolCheck(JSON.toJSONString(dto.getPatrolCheck()));
        // The operator name and time are set only when an operator id is present. The name comes
        // from the tenant user map and is null if the id is not in it, and the time is reset to
        // now on each such save.
        if (StringUtils.isNotEmpty(maintainInspectionWork.getOperatorId())) {
            maintainInspectionWork.setOperatorName(userMap.get(maintainInspectionWork.getOperatorId()));
            maintainInspectionWork.setOperationTime(LocalDateTime.now());
        }
        // Uses the flag from the earlier lookup, so a record is inserted once and updated by id
        // afterwards.
        if (update) {
            baseMapper.updateById(maintainInspectionWork);
        } else {
            baseMapper.insert(maintainInspectionWork);
        }
        return maintainInspectionWork.getId();
    }

    @Override
    public List<CodeValueDTO> securityCheckItemList() {
        return Arrays.stream(MaintainInspectionWorkSecurityCheckItemEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }

    @Override
    public List<CodeValueDTO> patrolCheckItemList() {
        return Arrays.stream(MaintainInspectionWorkPatrolCheckItemEnum.values()).map(item -> new CodeValueDTO(item.getKey(), item.getValue())).collect(Collectors.toList());
    }

    /**
     * The tenant condition is always added, even when tenantId is empty; each other filter is
     * added only when its value is present. The date bounds are inclusive, so giving only
     * startDate yields date >= startDate with no upper limit.
     */
    private QueryWrapper<MaintainInspectionWork> buildQuery(MaintainInspectionWorkSearchDTO search) {
        QueryWrapper<MaintainInspectionWork> queryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(search.getSystemCode())) {
        }
        queryWrapper.lambda().eq(AbstractBaseModel::getTenantId, search.getTenantId());
        if (StringUtils.isNotEmpty(search.getTaskName())) {
            // MyBatis-Plus like wraps the value in wildcards, so any task name containing the text
            // matches.
            queryWrapper.lambda().like(MaintainInspectionWork::getTaskName, search.getTaskName());
        }
        if (CollectionUtils.isNotEmpty(search.getMaintainUnitIds())) {
            queryWrapper.lambda().in(MaintainInspectionWork::getMaintainUnitId, search.getMaintainUnitIds());
        }
        if (ObjectUtils.isNotEmpty(search.getStartDate())) {
            queryWrapper.lambda().ge(MaintainInspectionWork::getDate, search.getStartDate());
        }
        if (ObjectUtils.isNotEmpty(search.getEndDate())) {
            queryWrapper.lambda().le(MaintainInspectionWork::getDate, search.getEndDate());
        }
        if (CollectionUtils.isNotEmpty(search.getIds())) {
            queryWrapper.lambda().in(AbstractBaseModel::getId, search.getIds());
        }
        return queryWrapper;
    }

    /**
     * Returns an empty list for empty input. Otherwise it builds one DTO per record, in the input
     * order.
     */
    private List<MaintainInspectionWorkDTO> trans(List<MaintainInspectionWork> records) {
        List<MaintainInspectionWorkDTO> dtos = Lists.newArrayList();
        // 无记录时不查询任务，避免生成空的 IN 条件
        if (CollectionUtils.isEmpty(records)) {
            return dtos;
        }
        // Record ids are collected into a set, which removes duplicates before the IN query. The
        // query is keyed on task ids, which are the same values as the record ids.
        List<PatrolTaskRecord> taskList = patrolTaskRecordMapper.selectList(Wrappers.lambdaQuery(PatrolTaskRecord.class).in(AbstractBaseModel::getId, records.stream().map(AbstractBaseModel::getId).collect(Collectors.toSet())));
        // Keyed by task id, so the lookup below uses the record's own id; a record with no
        // matching task gets a null task code.
        Map<String, String> taskCodeMap = taskList.stream().collect(Collectors.toMap(AbstractBaseModel::getId, PatrolTaskRecord::getCode));
        for (MaintainInspectionWork record : records) {
            MaintainInspectionWorkDTO dto = new MaintainInspectionWorkDTO();
            BeanUtils.copyProperties(record, dto);
            dto.setTaskCode(taskCodeMap.get(dto.getId()));
            // Stored keys are turned into display text through the weather and storage-status
            // enums.
            dto.setWeatherStr(MaintainInspectionLogWeatherEnum.getValueByKey(dto.getWeather()));
            dto.setSubmitStatusStr(MaintainStorageStatusEnum.getValueByKey(dto.getSubmitStatus()));
            dto.setDailyWork(JSON.parseArray(record.getDailyWork(), MaintainInspectionWorkBuildDTO.class));
            dto.setSecurityCheck(JSON.parseArray(record.getSecurityCheck(), MaintainInspectionWorkCheckDTO.class));
            dto.setPatrolCheck(JSON.parseArray(record.getPatrolCheck(), MaintainInspectionWorkCheckDTO.class));
            dtos.add(dto);
        }
        return dtos;
    }
}
