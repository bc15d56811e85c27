package com.valdanix.zhsw.xcgl.service.impl.patrol.task;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval.PatrolTaskRecordApprovalMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordApproval;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObjectStandard;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolTaskRecordStateSqlDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskRecordCountByBusinessTypeCodeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTypeEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.record.PatrolRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectStandardService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordTransmitService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private PatrolRecordService taskPatrolRecordService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskObjectFormService taskObjectFormService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Autowired
    private PatrolTaskRecordApprovalMapper patrolTaskRecordApprovalMapper;
    @Autowired
    private DataPermissionService dataPermissionService;
    @Autowired
    private PatrolTaskObjectStandardService taskObjectStandardService;
    @Autowired
    private PatrolTaskRecordTransmitService taskRecordTransmitService;
    @Resource
    private IDeviceEntityService deviceEntityService;




    @Override
    public List<TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(TaskRecordByFacilityCodes search) {
        // A business type code is required. It is resolved to an id, and an unknown code fails the
        // assertion instead of returning empty counts.
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        //根据业务类型编码查询业务类型ID
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        search.setBusinessTypeId(businessType.getId());
        //根据机构id，查询所有子机构id集合，用于查询机构下所有巡查任务
        if (StrUtil.isNotBlank(search.getOrgId())) {
            // A given org id widens the filter to that org plus all its child departments.
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }
        // Adds the login user's department data-permission limits to the same search object, after
        // the org filter is set.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        //查询数据
        List<TaskRecordCountByBusinessTypeCodeDTO> result = baseMapper.getTaskRecordCountByBusinessTypeCode(search);
        //填充设施名称信息
        if (CollUtil.isNotEmpty(result)) {
            Set<String> facilityIds = result.stream().map(TaskRecordCountByBusinessTypeCodeDTO::getFacilityId).filter(StringUtils::hasText)
                    .collect(Collectors.toSet());
            // Rows without a facility id are dropped here. If none remain, the device service is
            // not called.
            if (CollUtil.isNotEmpty(facilityIds)) {
                //查询设施信息
                DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                deviceEntityQueryDTO.setIds(facilityIds);
                List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(search.getTenantId(), deviceEntityQueryDTO);
                if (CollUtil.isNotEmpty(devices)) {
                    // toMap throws on duplicate ids, so this relies on the device service
                    // returning each id at most once.
                    Map<String, DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
                    result.forEach(r -> {
                        // Facilities the device service did not return keep their row but get no
                        // name or org filled in. The org taken from the device replaces any org
                        // value on the row.
                        if (deviceMap.containsKey(r.getFacilityId())) {
                            DeviceEntityVO device = deviceMap.get(r.getFacilityId());
                            r.setFacilityName(device.getName());
                            r.setOrgId(device.getManageUnitId());
                            r.setOrgName(device.getManageUnitName());
                        }
                    });
                }
            }
        }
        return result;
    }

    /**
     * 根据时间范围统计巡查任务数量
     */
    @Override
    public List<NameValueDTO> getTaskRecordCountByTime(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        //根据业务类型编码查询业务类型ID
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        search.setBusinessTypeId(businessType.getId());
        //根据机构id，查询所有子机构id集合，用于查询机构下所有巡查任务
        if (StrUtil.isNotBlank(search.getOrgId())) {
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);

        // Raw records are grouped by time in getData using the same search range.
        List<TaskPageDTO> records = baseMapper.getTaskRecordCountByTime(search);

        return getData(records, search);
    }

    @Override
    public PatrolTaskRecordStateCountDTO countByState(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        // A tenant id is required, because the user/staff map and the counts are tenant scoped.
        Assert.notBlank(tenantId, "租户ID不能为空");
        PatrolTaskRecordStateCountDTO countDTO = new PatrolTaskRecordStateCountDTO();

        // 查询租户下的用户数据
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList(); // 用户userId
        List<String> creatorIds = Lists.newArrayList(); // 创建人userId
        List<String> staffIdList = Lists.newArrayList(); // 员工id
        // buildSearch fills the three id lists from the tenant user map. They are passed to the
        // mapper next to the search.
        this.buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);
        List<PatrolTaskRecordStateSqlDTO> records = baseMapper.getCountByState(search, userIds, creatorIds, staffIdList);
        // Returns an all-default DTO when no states match.
        if (CollUtil.isEmpty(records)) return countDTO;

        for (PatrolTaskRecordStateSqlDTO record : records) {
            // States that are unknown or not one of DWC, SPZ or YWC are ignored, so their counts
            // do not appear in the DTO.
            TaskRecordStateEnum stateEnum = TaskRecordStateEnum.findByKey(record.getState());
            if (ObjectUtil.isNotNull(stateEnum)) {
                switch (stateEnum) {
                    case DWC:
                        countDTO.setDwcNum(record.getCount());
                        break;
                    case SPZ:
                        countDTO.setSpzNum(record.getCount());
                        break;
                    case YWC:
                        countDTO.setYwcNum(record.getCount());
                        break;
                }
            }
        }
        return countDTO;
    }


    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteBatch(String tenantId,String userId, Set<String> ids) {

        //删除前校验
        List<PatrolTaskRecord> recordList = delValid(ids);
        //删除主表
        removeByIds(ids);
        //从表  删除任务记录对象
        List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                .eq(PatrolTaskObject::getTenantId,tenantId).in(PatrolTaskObject::getTaskRecordId, ids));
        // Form and standard rows are keyed by task object id, not task record id, so the object
        // ids have to be collected before the objects themselves are deleted. When no objects
        // exist, the three child deletes are skipped, which avoids an empty IN clause.
        Set<String> taskObjectIds = CollStreamUtil.toSet(patrolTaskObjects,PatrolTaskObject::getId);
        if(CollUtil.isNotEmpty(taskObjectIds)){
            // 删除 任务作业对象的表单记录
            taskObjectFormService.remove(Wrappers.lambdaQuery(PatrolTaskObjectForm.class).eq(PatrolTaskObjectForm::getTenantId, tenantId).in(PatrolTaskObjectForm::getTaskObjectId, taskObjectIds));
            // 删除 任务作业对象的标准记录
            taskObjectStandardService.remove(Wrappers.lambdaQuery(PatrolTaskObjectStandard.class).eq(PatrolTaskObjectStandard::getTenantId, tenantId).in(PatrolTaskObjectStandard::getTaskObjectId, taskObjectIds));
            // 删除 任务作业对象的记录
            taskObjectService.removeByIds(taskObjectIds);
        }
        // 删除 任务记录员工关系
        taskRecordStaffRelationService.remove(Wrappers.lambdaQuery(PatrolTaskRecordStaffRelation.class).eq(PatrolTaskRecordStaffRelation::getTenantId, tenantId).in(PatrolTaskRecordStaffRelation::getTaskRecordId, ids));
        // 删除 任务记录转派表
        taskRecordTransmitService.remove(Wrappers.lambdaQuery(PatrolTaskRecordTransmit.class).eq(PatrolTaskRecordTransmit::getTenantId, tenantId).in(PatrolTaskRecordTransmit::getTaskRecordId, ids));

        //删除巡查任务审批关系
        patrolTaskRecordApprovalMapper.delete(Wrappers.lambdaQuery(PatrolTaskRecordApproval.class).eq(PatrolTaskRecordApproval::getTenantId,tenantId).in(PatrolTaskRecordApproval::getTaskRecordId,ids));
        // 删除 巡查记录
        taskPatrolRecordService.remove(Wrappers.lambdaQuery(PatrolRecord.class).eq(PatrolRecord::getTenantId, tenantId).in(PatrolRecord::getTaskRecordId, ids));

        // 删除临时巡查任务
        Set<String> configIds = recordList.stream().filter(r -> TaskTypeEnum.LS.getCode().equals(r.getType())).map(
                PatrolTaskRecord::getTaskConfigId)
                .collect(Collectors.toSet());
        // Only records whose type is the temporary code (LS) own their task config, so only those
        // configs are deleted. Configs shared by planned tasks are left alone. If none are
        // temporary, the config service is not called at all.
        if (CollUtil.isNotEmpty(configIds)) {
            taskConfigService.deleteBatch(Lists.newArrayList(configIds));
        }
        // One CH operation entry is written per requested id, inside the same transaction, so a
        // failure in logging rolls back every delete above.
        ids.forEach(id -> patrolTaskRecordOperationService.operate(tenantId,
                userId,
                id,
                PatrolTaskRecordOperationEnum.CH));
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateRecord(String userId, PatrolTaskRecordUpdateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // Reassignment is allowed only while the task has not started (WKS). Any other state fails
        // the assertion before anything is changed.
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "重派失败！任务状态不是“未开始”");
        // copyProperties overwrites every matching property on the entity with the DTO value,
        // nulls included. The deadline is then rebuilt from the DTO end time, not kept from the
        // old record.
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());

        if (Objects.nonNull(updateDTO.getEffectiveDuration()) && Objects.nonNull(updateDTO.getEffectiveDurationUnit())) {
            // The effective duration extends the deadline only when both the amount and the unit
            // are present. The unit is converted to hours, for example 2 of a day unit giving 48
            // hours if RateEnum maps days that way.
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(), updateDTO.getEffectiveDuration())));
        }
        // A permanent task (isPermanent == 1) pushes the deadline a further 99 years out. This is
        // applied after the duration, so both can stack. It assumes a non-null end time, otherwise
        // plusYears throws.
        if (ObjectUtil.equals(updateDTO.getIsPermanent(), 1)) {
            // 是永久巡查任务
            entity.setDeadLine(entity.getDeadLine().plusYears(99));
        }

        //设置任务记录状态
        this.setTaskState(entity);

        // 生成任务记录
        this.genTaskRecord(entity);
        log.info("重派任务,内容:{}", entity);
        // 更新 任务作业对象
        this.updateTaskObject(updateDTO);

        log.info("更新任务作业对象成功");

        // Run after the task objects are updated, so the device status change sees the new object
        // set.
        this.changeDeviceStatus(userId, entity, 1);

        //任务状态不是YCS、YJS时推送消息
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())) {
            this.pushMessage(entity, "您有一条重派的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "重派", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),
                userId,
                updateDTO.getId(),
                PatrolTaskRecordOperationEnum.CP);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void updateDate(String userId, PatrolTaskRecordUpdateDateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // Rescheduling, like reassignment, requires the "not started" state.
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "改期失败！任务状态不是“未开始”");
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());

        if (Objects.nonNull(updateDTO.getEffectiveDuration()) && Objects.nonNull(updateDTO.getEffectiveDurationUnit())) {
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(), updateDTO.getEffectiveDuration())));
        }
        if (ObjectUtil.equals(updateDTO.getIsPermanent(), 1)) {
            // 是永久巡查任务
            entity.setDeadLine(entity.getDeadLine().plusYears(99));
        }

        //设置任务记录状态
        this.setTaskState(entity);
        // 保存任务记录
        saveOrUpdate(entity);

        //任务状态不是YCS、YJS时转移员工关系并推送消息
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())) {
            this.taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(entity));
            this.pushMessage(entity, "您有一条改期的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "改期", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),
                userId,
                updateDTO.getId(),
                PatrolTaskRecordOperationEnum.GQ);
    }

}
