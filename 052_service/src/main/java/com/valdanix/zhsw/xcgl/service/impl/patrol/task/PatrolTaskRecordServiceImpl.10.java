package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.cloud.vfs.lite.base.dto.excel.ExcelColumnDTO;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.cloud.vfs.lite.data.util.PageUtils;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordStaffRelation;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.PatrolTransmitDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.FloodPatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.enums.UnifiedExceptionEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordOperationEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordYHExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordZpExcelColumnEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskTransmitTypeEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.patrol.approval.PatrolTaskRecordOperationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordStaffRelationService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private PatrolTaskRecordStaffRelationService taskRecordStaffRelationService;

    @Autowired
    private PatrolTaskRecordOperationService patrolTaskRecordOperationService;

    @Override
    public Map<String, String> idNameMap(Set<String> ids) {
        List<PatrolTaskRecord> list = baseMapper.getListByIds(ids);
        if (CollUtil.isEmpty(list)) {
            log.error("巡查任务记录为空:{}", ids);
            return null;
        }
        Map<String, String> map = Maps.newHashMap();
        for (PatrolTaskRecord taskRecord : list) {
            map.put(taskRecord.getId(), taskRecord.getName());
        }

        return map;
    }

    @Override
    public List<PatrolCountDTO> patrolTrend(NowPatrolQueryDTO queryDTO) {
        // 校验参数
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(queryDTO.getTimeType() != null, "时间类型为空");
        LocalDateTime startTime = DateUtil.parseLocalDateTime(queryDTO.getStartTime());
        LocalDateTime endTime = DateUtil.parseLocalDateTime(queryDTO.getEndTime());
        Assert.isTrue(startTime.isBefore(endTime), "开始日期应早于结束日期");

        List<PatrolCountDTO> list = Lists.newArrayList();
        if (TimeTypeEnum.DAY.getKey().equals(queryDTO.getTimeType())) {
            List<DateTime> dateTimes = DateUtil.rangeToList(DateUtil.parse(queryDTO.getStartTime()), DateUtil.parse(queryDTO.getEndTime()), DateField.DAY_OF_YEAR);
            for (DateTime dateTime : dateTimes) {
                LocalDateTime start = dateTime.toLocalDateTime();
                PatrolCountDTO trendDTO = new PatrolCountDTO();
                trendDTO.setTime(DateUtil.format(start, "yyyy-MM-dd"));
                queryDTO.setStartTime(DateUtil.formatLocalDateTime(start.with(ChronoField.SECOND_OF_DAY, 0L)));
                queryDTO.setEndTime(DateUtil.formatLocalDateTime(start.with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
                List<PatrolCountDTO> patrolInfoList = nowPatrol(queryDTO);
                if (CollUtil.isEmpty(patrolInfoList)) {
                    trendDTO.setNowCount(0);
                    trendDTO.setLastCount(0);
                } else {
                    PatrolCountDTO warnInfoDTO = patrolInfoList.get(0);
                    trendDTO.setNowCount(warnInfoDTO.getNowCount());
                    trendDTO.setLastCount(warnInfoDTO.getLastCount());
                    trendDTO.setCompareValue(warnInfoDTO.getCompareValue());
                }
                list.add(trendDTO);
            }
        }
        return list;
    }

    /**
     * 列表
     *
     * @param sort   排序
     * @param search 查询 - 检索
     * @return 巡查任务
     */
    @Override
    public List<TaskPageDTO> getList(Sort sort, TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");

        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);

        List<PatrolTaskRecord> records = baseMapper.getList(PageUtils.transferSort(sort), search, userIds, creatorIds, staffIdList);

        return fillData(records, aUserMap);
    }

    /**
     * 数量
     *
     * @param search 查询 - 检索
     * @return 巡查任务数量
     */
    @Override
    public Integer count(TaskRecordPageSearch search) {
        String tenantId = search.getTenantId();
        Assert.notBlank(tenantId, "租户ID不能为空");

        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);

        List<String> userIds = Lists.newArrayList();
        List<String> creatorIds = Lists.newArrayList();
        List<String> staffIdList = Lists.newArrayList();
        buildSearch(search, userIds, creatorIds, staffIdList, aUserMap);
        return baseMapper.getCount(search);
    }

    /**
     * 获取 excel 列配置
     *
     * @return 列配置
     */
    @Override
    public String getColumnJson(Integer type, String jobClass) {
        List<ExcelColumnDTO> excelColumnDTOList = Lists.newArrayList();
        Map<String, String> map = new HashMap<>(16);

        if (null != type && TaskConfigTypeEnum.ZP.getCode().equals(type)) {
            map = TaskRecordZpExcelColumnEnum.getMap();
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)) {
            map = TaskRecordYHExcelColumnEnum.getMap();
        } else {
            map = TaskRecordExcelColumnEnum.getMap();
        }
        map.forEach((key, value) -> excelColumnDTOList.add(new ExcelColumnDTO(key, value)));
        return JSONUtil.toJsonStr(excelColumnDTOList);
    }

    @Override
    public List<TaskDetailDTO> getRecordByDeviceId(String tenantId, String deviceId) {
        List<TaskDetailDTO> res = Lists.newArrayList();
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 1, deviceId);
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }

        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecords);

        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public List<TaskDetailDTO> getRecordByFacilityId(String tenantId, String facilityId) {
        List<TaskDetailDTO> res = Lists.newArrayList();

        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(tenantId, 2, facilityId);
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            log.error("作业对象为空");
            return res;
        }
        List<String> taskIds = taskObjectService.getRecordIdsByJobObjectId(CollStreamUtil.toSet(objectInfoDTOList, AbstractBaseDTO::getId));
        if (CollUtil.isEmpty(taskIds)) {
            log.error("任务记录id列表为空");
            return res;
        }
        List<PatrolTaskRecord> taskRecords = baseMapper.getEndRecords(taskIds);
        taskRecordStaffRelationService.transferStaffRelation(taskRecords);
        return taskRecords.stream().map(x -> {
            TaskDetailDTO dto = new TaskDetailDTO();
            BeanUtils.copyProperties(x, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public FloodPatrolStatisticDTO floodPatrol(NowPatrolQueryDTO query) {
        FloodPatrolStatisticDTO dto = new FloodPatrolStatisticDTO();
        List<PatrolTaskRecord> taskRecords = baseMapper.floodPatrol(query);
        dto.setTaskTotal(taskRecords.size());
        long autoCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(true)).count();
        dto.setAutoCount(Math.toIntExact(autoCount));
        long sendCount = taskRecords.stream().filter(e -> null != e.getIsAuto() && e.getIsAuto().equals(false)).count();
        dto.setSendCount(Math.toIntExact(sendCount));
        long onTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode()) && !BooleanUtil.isTrue(e.getOverState())).count();
        dto.setOnTimeCount(Math.toIntExact(onTimeCount));
        long outTimeCount = taskRecords.stream().filter(e -> ObjectUtil.equals(e.getState(), TaskRecordStateEnum.YWC.getCode()) && BooleanUtil.isTrue(e.getOverState())).count();
        dto.setOutTimeCount(Math.toIntExact(outTimeCount));
        dto.setFinishRate(onTimeCount == 0 && outTimeCount == 0 ? "0" : BigDecimal.valueOf(Double.parseDouble(String.valueOf(onTimeCount)) / ((onTimeCount + outTimeCount)) * 100).setScale(2, RoundingMode.HALF_UP).toString());
        return dto;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO transmit(String tenantId, String userId, PatrolTransmitDTO transmitInfo) {
        Assert.isTrue(StringUtils.hasText(transmitInfo.getId()), UnifiedExceptionEnum.DATA_ERROR.getMessage());
        List<PatrolStaffDTO> staffList = taskRecordStaffRelationService.getStaffsByRecordId(transmitInfo.getId());
        // 转交增派
        List<PatrolStaffDTO> receiveList = Lists.newArrayList();
        if (StrUtil.isNotBlank(transmitInfo.getUserId())) {
            List<PatrolTaskObject> patrolTaskObjects = taskObjectService.list(Wrappers.lambdaQuery(PatrolTaskObject.class)
                    .eq(PatrolTaskObject::getTenantId, tenantId)
                    .eq(PatrolTaskObject::getTaskRecordId, transmitInfo.getId())
                    .in(PatrolTaskObject::getUserId, CollStreamUtil.toSet(staffList, PatrolStaffDTO::getStaffId)));
            Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(tenantId);
            List<PatrolStaffDTO> staffs = StrUtil.split(transmitInfo.getUserId(), ",").stream().map(staffId -> {
                PatrolStaffDTO dto = new PatrolStaffDTO();
                dto.setStaffId(staffId);
                if (aUserMap.containsKey(staffId)) {
                    dto.setUnitId(aUserMap.get(staffId).getOrgId());
                    dto.setPhone(aUserMap.get(staffId).getPhone());
                }
                return dto;
            }).collect(Collectors.toList());
            if (TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType())) {
                Set<String> staffIds = CollStreamUtil.toSet(patrolTaskObjects, PatrolTaskObject::getUserId);
                staffList = staffList.stream().filter(staff -> CollUtil.contains(staffIds, staff.getStaffId())).collect(Collectors.toList());
            } else if (TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType())) {
                // 转交
                long count = patrolTaskObjects.stream().filter(ob -> StrUtil.equals(ob.getUserId(), transmitInfo.getStaffId()) && ObjectUtil.equals(ob.getIsOver(), TaskObjectOverStateEnum.WC.getCode())).count();
                if (count == 0) {
                    // 将执行任务人清除
                    staffList.removeAll(staffList.stream().filter(staff -> StrUtil.equals(staff.getStaffId(), transmitInfo.getStaffId())).collect(Collectors.toList()));
                }
                // 把进行中的任务，都转交给新增的接收人
                List<PatrolTaskObject> currTaskObjects = patrolTaskObjects.stream().filter(ob -> StrUtil.equals(ob.getUserId(), transmitInfo.getStaffId()) && ObjectUtil.equals(ob.getIsOver(), TaskObjectOverStateEnum.JXZ.getCode())).collect(Collectors.toList());
                if (CollUtil.isNotEmpty(currTaskObjects)) {
                    taskObjectService.update(Wrappers.lambdaUpdate(PatrolTaskObject.class)
                            .set(PatrolTaskObject::getUserId, transmitInfo.getUserId())
                            .in(PatrolTaskObject::getId, CollStreamUtil.toSet(currTaskObjects, AbstractBaseModel::getId)));
                }
            }
            staffList.addAll(staffs);
            receiveList = staffs;
        }
        Map<String, PatrolStaffDTO> staffMap = CollStreamUtil.toIdentityMap(staffList, PatrolStaffDTO::getStaffId);
        taskRecordStaffRelationService.deleteByTaskRecordId(transmitInfo.getId());
        List<PatrolTaskRecordStaffRelation> relations = staffMap.values().stream().map(x -> {
            PatrolTaskRecordStaffRelation relation = new PatrolTaskRecordStaffRelation();
            relation.setTaskRecordId(transmitInfo.getId());
            relation.setStaffId(x.getStaffId());
            relation.setUnitId(x.getUnitId());
            relation.setPhone(x.getPhone());
            relation.setTenantId(transmitInfo.getTenantId());
            return relation;
        }).collect(Collectors.toList());
        taskRecordStaffRelationService.saveBatch(relations);
        PatrolTaskRecord taskRecord = this.getEntityById(transmitInfo.getId());
        taskRecord.setIsTransmit(true);
        this.updateById(taskRecord);

        // 消息推送
        taskRecord.setStaffs(receiveList);
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(), TaskStateEnum.YJS.getCode()), taskRecord.getTaskState())) {
            if (CollUtil.isNotEmpty(receiveList)) {
                this.pushMessage(taskRecord, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()), PatrolTaskRecordEnum.getValueByCode(taskRecord.getType()));
            }
        }
        patrolTaskRecordOperationService.operate(tenantId, userId, taskRecord.getId(), TaskTransmitTypeEnum.ZJ.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZJJS : TaskTransmitTypeEnum.ZHP.getCode().equals(transmitInfo.getType()) ? PatrolTaskRecordOperationEnum.ZHP : PatrolTaskRecordOperationEnum.ZP);

        return this.getDetail(transmitInfo.getTenantId(), transmitInfo.getId(), CoordtypeEnum.gps.getKey());
    }

    @Override
    public List<TaskPageDTO> getTaskRecordByFacilityIds(NowPatrolQueryDTO query) {
        Assert.isTrue(CollUtil.isNotEmpty(query.getFacilityIds()), "设施id为空");
        return this.baseMapper.getTaskRecordByFacilityIds(query.getTenantId(), query.getFacilityIds());
    }

}
