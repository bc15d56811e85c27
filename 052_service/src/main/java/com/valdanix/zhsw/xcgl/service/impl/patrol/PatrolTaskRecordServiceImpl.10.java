package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityBasicInfoDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IDeviceEntityService;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.query.patrol.TaskRecordByFacilityCodes;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordUpdateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolTaskRecordUpdateDateDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordStateStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordStatisticSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateSqlDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStateStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolTaskRecordStatisticsInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskRecordCountByBusinessTypeCodeDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.ConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.manager.DataPermissionService;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordStaffRelationService;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private UmsManagerService umsManagerService;

    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;
    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;
    @Autowired
    private DataPermissionService dataPermissionService;

    @Resource
    private IDeviceEntityService deviceEntityService;
    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Override
    public List<TaskRecordCountByBusinessTypeCodeDTO> getTaskRecordCountByBusinessTypeCode(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        String businessTypeId = businessType.getId();

        // The single org id is expanded to the department and its descendants. This replaces any
        // orgIds the caller set.
        if(StrUtil.isNotBlank(search.getOrgId())){
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }

        List<TaskRecordCountByBusinessTypeCodeDTO> result = baseMapper.getTaskRecordCountByBusinessTypeCode
                (search.getStartTime(), search.getEndTime(),businessTypeId, search.getOrgIds());

        if(CollUtil.isNotEmpty(result)){
            // Only non-blank facility ids are looked up. Rows without a facility, or whose device
            // is not returned, keep the name and org values the mapper gave them.
            Set<String> facilityIds = result.stream().map(TaskRecordCountByBusinessTypeCodeDTO::getFacilityId).filter(StringUtils::hasText).collect(Collectors.toSet());
            if(CollUtil.isNotEmpty(facilityIds)){
                DeviceEntityQueryDTO deviceEntityQueryDTO = new DeviceEntityQueryDTO();
                deviceEntityQueryDTO.setIds(facilityIds);
                List<DeviceEntityVO> devices = deviceEntityService.getDeviceList(search.getTenantId(), deviceEntityQueryDTO);
                if(CollUtil.isNotEmpty(devices)){
                    // Collectors.toMap throws IllegalStateException if the device service returns
                    // two entries with the same id.
                    Map<String,DeviceEntityVO> deviceMap = devices.stream().collect(Collectors.toMap(DeviceEntityBasicInfoDTO::getId, Function.identity()));
                    result.forEach(r -> {
                        if(deviceMap.containsKey(r.getFacilityId())){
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

    @Override
    public List<NameValueDTO> getTaskRecordCountByTime(TaskRecordByFacilityCodes search) {
        Assert.isTrue(StringUtils.hasText(search.getBusinessTypeCode()), "业务类型编码不能为空");
        BusinessTypeInfoDTO businessType = businessTypeService.getByCode(search.getBusinessTypeCode(), search.getTenantId());
        Assert.isTrue(businessType != null, "业务类型不存在");
        String businessTypeId = businessType.getId();
        if(StrUtil.isNotBlank(search.getOrgId())){
            search.setOrgIds(umsManagerService.getDeptIdsByParent(search.getTenantId(), search.getOrgId()));
        }

        List<TaskPageDTO> records = baseMapper.getTaskRecordCountByTime(search, businessTypeId);
        // getData shapes the raw rows into name/value pairs using the same search (e.g. its time
        // range).
        return getData(records, search);
    }

    @Override
    public PatrolTaskRecordStateCountDTO countByState(TaskRecordPageSearch search) {
        // All three statistics entry points reject a request with no staff or tenant id before
        // touching the mapper.
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        PatrolTaskRecordStateCountDTO countDTO = new PatrolTaskRecordStateCountDTO();
        String tenantId = search.getTenantId();
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(tenantId);
        List<String> userIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getUserName())) {
            userIds = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getUserName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            // If a patrol-person name filter was given but matches no staff, an empty DTO is
            // returned. Passing an empty list on would make the mapper drop the filter and count
            // everything.
            if(CollUtil.isEmpty(userIds)){
                log.error("巡查人查询为空");
                return countDTO;
            }
        }
        List<String> creatorIds = Lists.newArrayList();
        if (StringUtils.hasText(search.getCreateByName())) {
            creatorIds = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getCreateByName()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
            if(CollUtil.isEmpty(creatorIds)){
                log.error("创建人查询为空");
                return countDTO;
            }
        }
        // Unlike the two name filters above, an empty match for the app keyword is passed through
        // as an empty list and does not short-circuit.
        List<String> staffIdList = Lists.newArrayList();
        if (StringUtils.hasText(search.getKeyWordApp())) {
            staffIdList = aUser.stream().filter(e-> StringUtils.hasText(e.getStaffName()) && e.getStaffName().contains(search.getKeyWordApp()))
                    .map(UserStaffDetailDTO::getStaffId).collect(Collectors.toList());
        }
        // Each requested division is expanded to its descendants, and the request is overwritten
        // with the union. A caller that reuses the search object will see the expanded set.
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(tenantId, divisionId, null));
        });
            search.setDivisionIds(divisionIds);
        }
        // Runs after division expansion and just before the query, because it writes department
        // permission limits into the same search object the mapper reads.
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        List<PatrolTaskRecordStateSqlDTO> records = baseMapper.getCountByState(search, search.getStaffId(), userIds, creatorIds, staffIdList);
        if(CollUtil.isEmpty(records)){
            return countDTO;
        }
        for (PatrolTaskRecordStateSqlDTO record : records) {
            final TaskRecordStateEnum stateEnum = TaskRecordStateEnum.findByKey(record.getState());
            if(ObjectUtil.isNotNull(stateEnum)){
               // Only YWC, SPZ and DWC map to counter fields. Other known states and unknown state
               // keys (findByKey returned null) are dropped, so their counters stay at the DTO
               // default.
               switch (stateEnum){
                   case YWC:
                       countDTO.setYwcNum(record.getCount());
                       break;
                   case SPZ:
                       countDTO.setSpzNum(record.getCount());
                       break;
                   case DWC:
                       countDTO.setDwcNum(record.getCount());
                       break;
                   default:
               }
            }
        }
        return countDTO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteBatch(String tenantId, String userId, Set<String> ids) {
        // Validation runs before removal so a rejected id aborts the whole batch. The transaction
        // also rolls back the deletes if any operation-log write fails.
        delValid(ids);
        removeByIds(ids);
        // One CH operation entry is recorded per id, using the caller's ids whether or not a row
        // existed.
        ids.forEach(id -> patrolTaskRecordOperationService.operate(tenantId, userId, id, PatrolTaskRecordOperationEnum.CH));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRecord(String userId, PatrolTaskRecordUpdateDTO updateDTO) {
        // Reassignment is only allowed while the task is still WKS; any other state fails the
        // assertion and nothing is changed.
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // 未开始的任务才可以修改
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "重派失败！任务状态不是“未开始”");

        // The deadline is derived after copying, in order: end time, then plus the effective
        // duration in hours, then plus 99 years if permanent. Example: end 10:00 with a duration
        // converting to 24 hours gives 10:00 the next day.
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());
        if(updateDTO.getEffectiveDuration() != null && updateDTO.getEffectiveDurationUnit() != null){
            // Both duration and unit must be present; with only one, the deadline stays at the end
            // time. If endTime is null this line throws.
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(),updateDTO.getEffectiveDuration())));
        }
        if(ObjectUtil.equals(updateDTO.getIsPermanent(), 1)){
            entity.setDeadLine(entity.getDeadLine().plusYears(99L));
        }
        // State is recomputed from the new times before the record is regenerated, so
        // genTaskRecord and the push check below see the new state.
        setTaskState(entity);
        // 重新生成任务
        genTaskRecord(entity);
        logger.info("重派任务,内容:{}",entity);

        // 更新任务对象
        this.updateTaskObject(updateDTO);
        logger.info("更新任务作业对象成功");

        // 修改装置状态
        changeDeviceStatus(entity, 1);
        // 推送任务修改信息
        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())){
            pushMessage(entity, "您有一条重派的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "重派", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),userId, updateDTO.getId(), PatrolTaskRecordOperationEnum.CP);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateDate(String userId, PatrolTaskRecordUpdateDateDTO updateDTO) {
        PatrolTaskRecord entity = getEntityById(updateDTO.getId());
        // 未开始的任务才可以修改
        Assert.isTrue(ObjectUtil.equal(TaskStateEnum.WKS.getCode(), entity.getTaskState()), "改期失败！任务状态不是“未开始”");
        // Same deadline rule as in updateRecord: end time, plus duration hours, plus 99 years when
        // permanent.
        BeanUtils.copyProperties(updateDTO, entity);
        entity.setDeadLine(updateDTO.getEndTime());
        if(updateDTO.getEffectiveDuration() != null && updateDTO.getEffectiveDurationUnit() != null){
            entity.setDeadLine(entity.getDeadLine().plusHours(RateEnum.transferHour(updateDTO.getEffectiveDurationUnit(),updateDTO.getEffectiveDuration())));
        }
        if(ObjectUtil.equals(updateDTO.getIsPermanent(), 1)){
            entity.setDeadLine(entity.getDeadLine().plusYears(99L));
        }
        setTaskState(entity);
        // Unlike reassignment, rescheduling updates the existing row in place instead of
        // regenerating the task.
        this.saveOrUpdate(entity);

        // Staff relations are transferred and a message pushed only when the new state is not YCS
        // or YJS.
        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), entity.getTaskState())){
            taskRecordStaffRelationService.transferStaffRelation(Collections.singletonList(entity));
            // 推送任务修改信息
            pushMessage(entity, "您有一条改期的" + PatrolTaskRecordEnum.getValueByCode(entity.getType()), StrUtil.join("-", "改期", PatrolTaskRecordEnum.getValueByCode(entity.getType())));
        }
        patrolTaskRecordOperationService.operate(updateDTO.getTenantId(),userId, updateDTO.getId(), PatrolTaskRecordOperationEnum.GQ);
    }

    @Override
    public List<Map<String, Object>> countByStates(TaskRecordStateStatisticSearchDTO search) {
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        List<PatrolTaskRecordStateStatisticsInfoDTO> statisticsInfos = baseMapper.countByState(search);
        // Returns null, not an empty list, when nothing matches.
        if(CollUtil.isEmpty(statisticsInfos)){
            return null;
        }
        List<Map<String, Object>> resultList = Lists.newArrayList();
        if(BooleanUtil.isTrue(search.getBusinessTypeGroupBy())){
            // Groups rows by business type. The business type name is taken from the first row of
            // each group, and group order follows the HashMap, not any sort.
            Map<String, List<PatrolTaskRecordStateStatisticsInfoDTO>> businessTypeMap = CollStreamUtil.groupByKey(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getBusinessTypeId);
            businessTypeMap.forEach((businessTypeId, infos) -> {
                Map<String, Object> resultMap = Maps.newHashMap();
                resultMap.put("businessTypeId", businessTypeId);
                resultMap.put("businessTypeName",infos.get(0).getBusinessTypeName());
                List<Map<String, Object>> stList = Lists.newArrayList();
                infos.forEach(info -> {
                    Map<String, Object> stateMap = Maps.newHashMap();
                    // A group field other than CONFIG_STATE or STATE yields entries carrying only
                    // a count.
                    if(StrUtil.equals("CONFIG_STATE", search.getGroupField())){
                        stateMap.put("state", info.getConfigState());
                        stateMap.put("stateName", ConfigStateEnum.findValueByKey(info.getConfigState()));
                    }else if(StrUtil.equals("STATE", search.getGroupField())){
                        stateMap.put("state", info.getState());
                        stateMap.put("stateName", TaskRecordStateEnum.findValueByKey(info.getState()));
                    }
                    stateMap.put("count", info.getCount());
                    stList.add(stateMap);
                });
                resultMap.put("states", stList);
                resultList.add(resultMap);
            });
        }else {
            if(StrUtil.equals("CONFIG_STATE", search.getGroupField())){
                // CollStreamUtil.toMap keeps one count per state key. Every enum state is then
                // listed in declaration order, with 0 for states that have no rows.
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getConfigState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);
                Arrays.stream(ConfigStateEnum.values()).sorted(Comparator.comparing(Enum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();
                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));
                    resultList.add(resultMap);
                });
            }else if(StrUtil.equals("STATE", search.getGroupField())){
                Map<Integer, Integer> stateMap = CollStreamUtil.toMap(statisticsInfos, PatrolTaskRecordStateStatisticsInfoDTO::getState, PatrolTaskRecordStateStatisticsInfoDTO::getCount);
                Arrays.stream(TaskRecordStateEnum.values()).sorted(Comparator.comparing(Enum::ordinal)).forEach(stateEnum -> {
                    Map<String, Object> resultMap = Maps.newHashMap();
                    resultMap.put("state", stateEnum.getCode());
                    resultMap.put("stateName", stateEnum.getValue());
                    resultMap.put("count", stateMap.getOrDefault(stateEnum.getCode(), 0));
                    resultList.add(resultMap);
                });
            }
        }
        return resultList;
    }

    @Override
    public PatrolTaskRecordStatisticsInfoDTO statistic(TaskRecordStatisticSearchDTO search) {
        if(StringUtils.isEmpty(search.getStaffId())
                || StringUtils.isEmpty(search.getTenantId())){
            logger.error("未登录");
            throw new IllegalArgumentException("请先登录");
        }
        Set<String> divisionIds = Sets.newHashSet();
        if (CollUtil.isNotEmpty(search.getDivisionIds())) {
            search.getDivisionIds().forEach(divisionId -> {
                divisionIds.addAll(umsManagerService.getDivisionIdsByParentAndLevel(search.getTenantId(), divisionId, null));
            });
            search.setDivisionIds(divisionIds);
        }
        dataPermissionService.getDeptDataPermission(search.getLoginUserId(), search);
        return baseMapper.statistic(search);
    }
}
