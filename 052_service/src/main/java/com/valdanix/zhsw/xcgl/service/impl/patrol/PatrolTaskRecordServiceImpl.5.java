package com.valdanix.zhsw.xcgl.service.impl.patrol;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.lbs.enums.CoordtypeEnum;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.zhsw.jcss.enums.facility.TimeTypeEnum;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.query.patrol.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.TaskDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.sms.SmsAliSendDto;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolBusinessJobClassEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.PatrolTaskRecordEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskObjectOverStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.enums.sms.SmsFormWorkEnum;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;
import com.valdanix.zhsw.xcgl.service.api.kafka.IProductToKafkaService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.sms.ISendAliSmsService;
import com.valdanix.zhsw.xcgl.util.CodeGenUtils;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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

/**
 * 巡检任务记录表(PatrolTaskRecord)表服务实现类
 *
 */
@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {

    private final Logger logger = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);
    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskObjectMapper taskObjectMapper;
    @Resource
    private PatrolBusinessTypeService businessTypeService;
    @Resource
    private PatrolTaskConfigService taskConfigService;
    @Resource
    private UmsManagerService umsManagerService;
    @Resource
    private ISendAliSmsService smsService;
    @Resource
    private IProductToKafkaService kafkaService;

    @Autowired
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;


    /**
     * Publishes a status change only for tasks whose business type code is "SBWX" or "SBYH"; every
     * other type returns without touching Kafka. A null business type from getById would throw
     * here.
     */
    private void changeDeviceStatus(PatrolTaskRecord taskRecord, int status) {
        PatrolBusinessType businessType = businessTypeService.getById(taskRecord.getBusinessTypeId());
        if ("SBWX".equals(businessType.getPatrolCode()) || "SBYH".equals(businessType.getPatrolCode())) {
            // One update record is built per device linked to the task record; an empty or null
            // list sends nothing.
            List<String> deviceIds = baseMapper.getDeviceIdByTaskRecordId(taskRecord.getId());
            List<DeviceUpdateRecordDTO> deviceUpdateRecords = Lists.newArrayList();
            if (CollUtil.isNotEmpty(deviceIds)) {
                deviceIds.forEach(d -> {
                    DeviceUpdateRecordDTO deviceUpdateRecord = new DeviceUpdateRecordDTO();
                    deviceUpdateRecord.setDeviceId(d);
                    deviceUpdateRecord.setStatus(status);
                    // "SBWX" maps both status type and relation type to WX, "SBYH" to BY, so the
                    // two fields always carry the same key.
                    if ("SBWX".equals(businessType.getPatrolCode())) {
                        deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.WX.getKey());
                        deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.WX.getKey());
                    } else {
                        deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.BY.getKey());
                        deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.BY.getKey());
                    }
                    deviceUpdateRecord.setPushTime(LocalDateTime.now());
                    deviceUpdateRecord.setRelationId(taskRecord.getId());
                    deviceUpdateRecord.setTenantId(taskRecord.getTenantId());
                    deviceUpdateRecords.add(deviceUpdateRecord);
                });
                // A Kafka failure is only logged, so the caller's transaction is not rolled back
                // by a failed device push.
                try {
                    kafkaService.sendDeviceChangeToKafka(deviceUpdateRecords);
                } catch (Exception e) {
                    logger.error(e.getMessage());
                }
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO copyRecord(String userId, PatrolTaskRecord record) {
        // 生成新的任务
        PatrolTaskRecord newRecord = new PatrolTaskRecord();
        // copyProperties copies every matching property, so the id, state and finish time must be
        // reset after it or the copy would overwrite or mirror the source record.
        BeanUtils.copyProperties(record, newRecord);
        newRecord.setId(null);
        newRecord.setState(TaskRecordStateEnum.DWC.getCode());
        newRecord.setOverTime(null);
        // The record is saved before the task objects so that its generated id exists for
        // setTaskRecordId below.
        this.save(newRecord);
        // 生成新的作业对象
        List<PatrolTaskObject> taskObjects = taskObjectMapper.getListByTaskRecordId(record.getId());
        List<PatrolTaskObject> newTaskObjects = Lists.newArrayList();
        for (PatrolTaskObject taskObject : taskObjects) {
            PatrolTaskObject newTaskObject = new PatrolTaskObject();
            BeanUtils.copyProperties(taskObject, newTaskObject);
            // Each copied object is cleared of id and collected data and marked unfinished, so the
            // new task starts with no results.
            newTaskObject.setId(null);
            newTaskObject.setTaskRecordId(newRecord.getId());
            newTaskObject.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            newTaskObject.setDataJson(null);
            newTaskObjects.add(newTaskObject);
        }
        taskObjectService.saveBatch(newTaskObjects);
        // The detail is always built with GPS coordinates regardless of what the source record
        // used.
        return this.getDetail(newRecord.getTenantId(), userId, newRecord.getId(), CoordtypeEnum.gps.getKey());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genRecord(PatrolTaskConfig config) {

        // The config's next trigger time becomes both start time and trigger time of the generated
        // record; a null value makes the plusHours calls below throw.
        LocalDateTime triggerTime = config.getNextTriggerTime();
        Date date = new Date();
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));
        PatrolTaskRecord record = new PatrolTaskRecord();
        // "id" is excluded so the record gets its own id; the config id is kept separately as
        // taskConfigId.
        BeanUtils.copyProperties(config, record, "id");
        // 有效期时间
        record.setStartTime(triggerTime);
        // 过期时间
        if (Objects.isNull(config.getEndTime())) {
            // Without a configured end time the end is derived from rate and count, e.g. if
            // transferHour yields 24 for the config, a trigger at 08:00 ends at 08:00 the next
            // day.
            record.setEndTime(triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
        }
        record.setTaskConfigId(config.getId());
        record.setCreateTime(date);
        record.setUpdateTime(date);
        record.setStartValidTime(config.getStartTime());
        record.setEndValidTime(config.getEndTime());
        record.setState(TaskRecordStateEnum.DWC.getCode());
        record.setTriggerTime(triggerTime);
        record.setOverState(false);
        record.setIsAuto(false);
        // 计算截止时间（有效期时间 + 窗口期）
        record.setDeadLine(config.getEndTime());
        if (config.getType().equals(TaskConfigTypeEnum.XH.getKey())) {
            // 如果是循环任务,则生成单位 + 频率
            record.setDeadLine(triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount())));
        }
        // The effective duration window is added on top of the deadline, and only when both amount
        // and unit are set.
        if (config.getEffectiveDuration() != null && config.getEffectiveDurationUnit() != null) {
            record.setDeadLine(record.getDeadLine().plusHours(RateEnum.transferHour(config.getEffectiveDurationUnit(), config.getEffectiveDuration())));
        }
        // Permanent tasks push the deadline out 99 years, so setTaskState never sees them as ended
        // by deadline.
        if (ObjectUtil.equals(config.getIsPermanent(), 1)) {
            record.setDeadLine(record.getDeadLine().plusYears(99L));
        }
        if (CollUtil.isEmpty(config.getStaffs())) {
            record.setYhPeople(true);
        }

        // Falls back to any code already on the record when the job class is neither XJ nor YH and
        // getCode returns null.
        String t = getCode(record);
        record.setCode(ObjectUtil.defaultIfNull(t, record.getCode()));
        // State is computed before saving, so the overdue branch of setTaskState pushes its
        // message before the record has an id.
        setTaskState(record);
        genTaskRecord(record);
        logger.info("生成任务,内容:{}", record);
        saveTaskObject(record);
        logger.info("生成任务作业对象成功");
        // Must run after the task objects are saved so lastRecordId points at a record with its
        // objects in place.
        config.setLastRecordId(record.getId());

        changeDeviceStatus(record, 1);
        config.setReportTime(triggerTime);
        // A null cycle count is treated as zero, so the first generated task sets it to 1.
        if (Objects.nonNull(config.getCycleCount())) {
            // 周期循环生成任务计数
            config.setCycleCount(config.getCycleCount() + 1);
        } else {   // 空保护
            config.setCycleCount(1);
        }
        taskConfigService.saveOrUpdate(config);
        logger.error("生成任务后修改任务配置成功,内容:{}", config);

        // The new-task message is skipped for records already overdue or ended, since setTaskState
        // sent the overdue message itself.
        if (!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(),
                TaskStateEnum.YJS.getCode()), record.getTaskState())) {
            pushMessage(record, "您有一条新的" + PatrolTaskRecordEnum.getValueByCode(record.getType()),
                    PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }

    /**
     * Branches are tried in order, so a permanent task or one with neither start nor end is always
     * in progress even when the deadline has passed. A task whose start equals now exactly falls
     * through the isAfter and isBefore checks to the later branches.
     */
    private void setTaskState(PatrolTaskRecord record) {
        LocalDateTime now = LocalDateTime.now();
        // 无开始结束时间 进行中 / 永久有效 进行中
        if ((ObjectUtil.isNull(record.getStartTime()) && ObjectUtil.isNull(record.getEndTime()))
                || ObjectUtil.equals(record.getIsPermanent(), 1)) {
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        } else if (ObjectUtil.isNotNull(record.getStartTime()) && record.getStartTime().isAfter(now)) {
            // 开始时间大于当前时间 未开始
            record.setTaskState(TaskStateEnum.WKS.getCode());
        } else if (ObjectUtil.isNotNull(record.getStartTime()) && ObjectUtil.isNotNull(record.getEndTime())
                && record.getStartTime().isBefore(now) && record.getEndTime().isAfter(now)) {
            // 开始时间 小于当前时间 且 结束时间 大于当前时间 进行中
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        } else if (ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine())
                && record.getEndTime().isBefore(now) && record.getDeadLine().isAfter(now)) {
            // 结束时间 小于当前时间 且 截止时间 大于当前时间 已超时
            record.setOverState(true);
            // Overdue means past the end time but still before the deadline; it is also flagged
            // with overState and notified immediately.
            record.setTaskState(TaskStateEnum.YCS.getCode());
            pushMessage(record, "您有一条超时的" + PatrolTaskRecordEnum.getValueByCode(record.getType()) + ",请尽快处理。",
                    StrUtil.join("-", TaskStateEnum.YCS.getValue(), PatrolTaskRecordEnum.getValueByCode(record.getType())));
        } else if (ObjectUtil.isNotNull(record.getDeadLine())
                && record.getDeadLine().isBefore(now)) {
            // 截止时间 小于当前时间  已结束
            record.setTaskState(TaskStateEnum.YJS.getCode());
            // Past the deadline the task is ended and its objects are closed through
            // updateTaskObjectOver.
            updateTaskObjectOver(record.getId());
        }
    }

    /**
     * Builds a date-based code from the count of same job class tasks already starting that day,
     * e.g. count 4 with width 3 goes to CodeGenUtils as sequence input for "XJRW" or "YHRW". The
     * count is read before this record is saved, so concurrent generation on the same day may read
     * the same count.
     */
    private String getCode(PatrolTaskRecord record) {
        PatrolBusinessType p = businessTypeService.getById(record.getBusinessTypeId());
        String type = p.getJobClass();
        TaskRecordPageSearch t = new TaskRecordPageSearch();
        t.setTenantId(record.getTenantId());
        t.setJobClass(type);
        LocalDate date = LocalDate.now();
        if (ObjectUtil.isNotNull(record.getStartTime())) {
            // The day window runs from 00:00 to the last nanosecond of the start date; without a
            // start time today's window and date are used.
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MAX)));
            date = record.getStartTime().toLocalDate();
        } else {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MAX)));
        }
        Integer count = baseMapper.getCount(t);
        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "XJRW");
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "YHRW");
        }
        return null;
    }

    private void sendSmsMessage(PatrolTaskRecord record) {
        Set<String> phones = Sets.newHashSet();
        // 人员
        // 获取人员
        List<UserStaffDetailDTO> aUser = umsManagerService.usersByTenantId(record.getTenantId());

        // Users without a staff id are dropped; two users sharing a staff id would make toMap
        // throw.
        Map<String, UserStaffDetailDTO> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.toMap(UserStaffDetailDTO::getStaffId, Function.identity()));

        List<String> staffIds = record.getStaffIds();
        if (CollUtil.isNotEmpty(staffIds)) {
            for (String staffId : staffIds) {
                // Internal staff are matched by staff id; ids with no matching user get no
                // message.
                if (CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(staffId)) {
                    phones.add(aUserMap.get(staffId).getPhone());
                }
            }
        }

        // 外部人员
        List<PatrolStaffDTO> staffs = record.getStaffs();
        if (CollUtil.isNotEmpty(staffs)) {
            for (PatrolStaffDTO staff : staffs) {
                // External staff phones are added as given, and the set removes duplicate numbers
                // across both lists.
                phones.add(staff.getPhone());
            }
        }

        if (CollUtil.isNotEmpty(phones)) {
            SmsAliSendDto smsAliSendDto = new SmsAliSendDto();
            smsAliSendDto.setPhones(org.apache.commons.lang3.StringUtils.join(phones, ","));
            smsAliSendDto.setTemplateCode(SmsFormWorkEnum.TASK_RECORD_GENERATE.getCode());
            Map<String, String> params = new HashMap<>(16);
            String createStaffName = "";
            // The creator name is looked up with createBy as a staff id; with no match the
            // template gets an empty name.
            if (aUserMap.containsKey(record.getCreateBy())) {
                createStaffName = aUserMap.get(record.getCreateBy()).getStaffName();
            }
            params.put("createStaffName", createStaffName);
            params.put("taskRecordName", record.getName());
            String deadLine = "";
            if (record.getDeadLine() != null) {
                deadLine = record.getDeadLine().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
            params.put("deadLine", deadLine);

            smsAliSendDto.setTemplateParam(JSONUtil.toJsonStr(params));
            // SMS failures are logged and swallowed so the caller continues.
            try {
                smsService.send(smsAliSendDto);
            } catch (Exception e) {
                logger.error("短信发送失败{}", e);
            }
        }
    }

    /**
     * 现有巡检任务，环比
     * @param queryDTO 查询参数
     */
    @Override
    public List<PatrolCountDTO> nowPatrol(NowPatrolQueryDTO queryDTO) {
        // Start time, end time and time type are all required because the previous period is
        // derived from them.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(queryDTO.getTimeType() != null, "时间类型为空");

        List<PatrolCountDTO> list = Lists.newArrayList();

        // 现有所有
        List<PatrolTaskRecord> patrolTaskRecords = baseMapper.queryPatrolCount(queryDTO);
        long pendingCount = 0;
        long finishCount = 0;
        long lastPendingCount = 0;
        long lastFinishCount = 0;

        if (CollUtil.isNotEmpty(patrolTaskRecords)) {
            // States 1 and 2 count as pending, 3 and 4 as finished; other states are counted in
            // neither.
            pendingCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            finishCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // 上一时间段
        if (queryDTO.getTimeType().equals(TimeTypeEnum.DAY.getKey())) {
            // The query object is mutated in place to the previous period, start at 00:00:00 and
            // end at 23:59:59 (86400 - 1 seconds), e.g. for DAY 2024-05-10 becomes 2024-05-09
            // 00:00:00 to 23:59:59. The current counts must be read before this point.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        // For MONTH, minusMonths clamps to the last valid day, so a range ending March 31 compares
        // with one ending February 28 or 29.
        if (queryDTO.getTimeType().equals(TimeTypeEnum.MONTH.getKey())) {
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        if (queryDTO.getTimeType().equals(TimeTypeEnum.YEAR.getKey())) {
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }
        if (queryDTO.getTimeType().equals(TimeTypeEnum.WEEK.getKey())) {
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, 0)));
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, ChronoUnit.DAYS.getDuration().getSeconds() - 1)));
        }

        List<PatrolTaskRecord> lastPatrolRecords = baseMapper.queryPatrolCount(queryDTO);
        if (CollUtil.isNotEmpty(lastPatrolRecords)) {
            lastPendingCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            lastFinishCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // 根据状态筛选 如果未选择则全部
        if (queryDTO.getStatus() == null) {
            list.add(getPatrolCountDTO(1, pendingCount, lastPendingCount));
            list.add(getPatrolCountDTO(2, finishCount, lastFinishCount));
        } else {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), finishCount, lastFinishCount));
        }

        return list;

    }

}
