package com.valdanix.zhsw.xcgl.service.impl.patrol.task;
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
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskObjectMapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task.PatrolTaskRecordMapper;
import com.valdanix.zhsw.device.enums.deviece.DeviceStatusTypeEnum;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskObject;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.NowPatrolQueryDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolCountDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskDetailDTO;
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
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigStaffRelationService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.sms.ISendAliSmsService;
import com.valdanix.zhsw.xcgl.service.kafka.deviceStatus.DeviceStatusKafkaProducer;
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

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PatrolTaskRecordServiceImpl extends ServiceImpl<PatrolTaskRecordMapper, PatrolTaskRecord> implements PatrolTaskRecordService {


    private static final Logger log = LoggerFactory.getLogger(PatrolTaskRecordServiceImpl.class);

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

    @Autowired
    private DeviceStatusKafkaProducer deviceStatusKafkaProducer;

    @Autowired
    private PatrolTaskConfigStaffRelationService taskConfigStaffRelationService;

    /**
     * 变更设备状态消息推送
     * @param userId 用户ID
     * @param taskRecord 任务记录
     * @param status 状态
     */
    private void changeDeviceStatus(String userId,PatrolTaskRecord taskRecord, int status){
        String jobClass = taskRecord.getJobClass();
        if(!PatrolBusinessJobClassEnum.XJ.getKey().equals(jobClass) &&
                !PatrolBusinessJobClassEnum.YH.getKey().equals(jobClass)){
            return;
        }
        // 根据任务记录ID获得设备ID集合
        List<String> deviceIds = this.baseMapper.getDeviceIdByTaskRecordId(taskRecord.getId());
        List<DeviceUpdateRecordDTO> deviceUpdateRecords = Lists.newArrayList();
        if(CollUtil.isNotEmpty(deviceIds)){
            //设备状态变更记录保存
            deviceIds.forEach((d)->{
                DeviceUpdateRecordDTO deviceUpdateRecord = new DeviceUpdateRecordDTO();
                deviceUpdateRecord.setDeviceId(d);
                deviceUpdateRecord.setStatus(status);

                if(PatrolBusinessJobClassEnum.XJ.getKey().equals(jobClass)){
                    // XJ records use the literal status and relation type 8. YH records use
                    // DeviceStatusTypeEnum.BY.
                    deviceUpdateRecord.setStatusType(8);
                    deviceUpdateRecord.setRelationType(8);
                }else {
                    deviceUpdateRecord.setStatusType(DeviceStatusTypeEnum.BY.getKey());
                    deviceUpdateRecord.setRelationType(DeviceStatusTypeEnum.BY.getKey());
                }
                deviceUpdateRecord.setPushTime(LocalDateTime.now());
                deviceUpdateRecord.setRelationId(taskRecord.getId());
                deviceUpdateRecord.setTenantId(taskRecord.getTenantId());
                deviceUpdateRecord.setUserId(userId);
                deviceUpdateRecords.add(deviceUpdateRecord);
            });
            // A failure to send to Kafka is logged and swallowed, so device status never rolls
            // back the surrounding transaction.
            try {
                deviceStatusKafkaProducer.send(deviceUpdateRecords);
            }catch (Exception e){
                log.error(e.getMessage());
            }

        }
    }
    /**
     * 复制任务记录及其作业对象
     *
     * @param record
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public TaskDetailDTO copyRecord(String userId,PatrolTaskRecord record) {
        // The copy keeps every other property of the source record, including code, times,
        // deadline and task state. Only the id, state and over time are reset.
        PatrolTaskRecord newRecord = new PatrolTaskRecord();
        // 复制属性
        BeanUtils.copyProperties(record,newRecord);
        // 生成新id把他设为空即可
        newRecord.setId(null);
        // 重置任务记录状态
        newRecord.setState(TaskRecordStateEnum.DWC.getCode());
        // 清空完成时间
        newRecord.setOverTime(null);
        // 保存到新的任务记录
        save(newRecord);
        // 根据原来任务记录获取原来的作业对象
        List<PatrolTaskObject> taskObjects = taskObjectMapper.getListByTaskRecordId(record.getId());
        List<PatrolTaskObject> newTaskObjects = Lists.newArrayList();
        for (PatrolTaskObject taskObject : taskObjects) {
            // 新的作业对象
            PatrolTaskObject newTaskObject  = new PatrolTaskObject();
            // 复制属性
            BeanUtils.copyProperties(taskObject,newTaskObject);
            // 把id设为空
            newTaskObject.setId(null);
            // 设置任务记录id
            newTaskObject.setTaskRecordId(newRecord.getId());
            // 设置为未完成
            newTaskObject.setIsOver(TaskObjectOverStateEnum.WWC.getCode());
            // 设置结果集为空
            newTaskObject.setDataJson(null);
            // 添加新的作业对象
            newTaskObjects.add(newTaskObject);
        }
        // 保存所有的作业对象
        taskObjectService.saveBatch(newTaskObjects);
        // The detail is read back with GPS coordinates for the new record.
        return getDetail(newRecord.getTenantId(),newRecord.getId(), CoordtypeEnum.gps.getKey());
    }

    /**
     * 生成任务记录
     *
     * @param config
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void genRecord(PatrolTaskConfig config) {
        //上报时间
        LocalDateTime triggerTime = config.getReportTime();
        //当前时间
        Date date = new Date();

        //赋值执勤人员数据
        taskConfigStaffRelationService.transferStaffRelation(Collections.singletonList(config));

        PatrolTaskRecord record = new PatrolTaskRecord();
        BeanUtils.copyProperties(config, record, "id");

        //按频率计算下次触发时间
        LocalDateTime nextTriggerTime = triggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount()));
        //配置了超期时长时按超期时长计算下次触发时间
        if (ObjectUtil.isNotNull(config.getOverDuration()) && ObjectUtil.isNotNull(config.getOverDurationUnit())) {
            // The over-duration setting replaces the rate-based period completely. For example,
            // rate-based 24 hours with an over-duration of 48 hours gives a nextTriggerTime 48
            // hours after triggerTime.
            nextTriggerTime = triggerTime.plusHours(RateEnum.transferHour(config.getOverDurationUnit(), config.getOverDuration()));
        }
        record.setStartTime(triggerTime);
        // When the config already has an end time, the record's end time stays whatever
        // copyProperties brought over, and nextTriggerTime is not used for it.
        if(Objects.isNull(config.getEndTime())){
            record.setEndTime(nextTriggerTime);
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
        record.setIsReceive(false);
        //默认deadLine与任务终止时间一致
        record.setDeadLine(config.getEndTime());

        //任务计划为巡河的情况下结束时间为下次触发时间前一秒
        if(config.getType().equals(TaskConfigTypeEnum.XH.getKey())){
            // For XH plans the end time and deadline both become one second before the next
            // trigger, e.g. trigger 08:00 with a 24-hour period gives 07:59:59 the next day. Any
            // deadline set from config.getEndTime() above is discarded.
            record.setEndTime(nextTriggerTime.minusSeconds(1));
            record.setDeadLine(nextTriggerTime.minusSeconds(1));
        }

        //处理整改有效时长
        if(config.getEffectiveDuration()!=null && config.getEffectiveDurationUnit()!=null){
            // The effective duration is added on top of the deadline chosen above, so this step
            // must run after the XH override. It throws if the deadline is still null, which
            // happens for a non-XH plan with no config end time.
            record.setDeadLine(record.getDeadLine().plusHours(RateEnum.transferHour(config.getEffectiveDurationUnit(), config.getEffectiveDuration())));
        }

        //任务计划为无限期的情况下,截止时间后延99年
        if(ObjectUtil.equals(config.getIsPermanent(),1)){
            // This runs after the effective-duration step, so a permanent plan's deadline is the
            // extended deadline plus 99 years. A null deadline throws here as well.
            record.setDeadLine(record.getDeadLine().plusYears(99));
        }

        //未配置执勤人员时标记yhPeople
        if(CollUtil.isEmpty(config.getStaffs())){
            record.setYhPeople(true);
        }

        //生成编码
        String t = getCode(record);
        // getCode returns null for job classes other than XJ and YH. In that case the code copied
        // from the config is kept.
        record.setCode((String) ObjectUtil.defaultIfNull(t,record.getCode()));
        //设置任务状态
        setTaskState(record);
        //保存任务
        genTaskRecord(record);
        log.info("生成任务,内容:{}",record);
        //作业对象生成
        saveTaskObject(record);
        log.info("生成任务作业对象成功");
        //修改任务配置
        config.setLastRecordId(record.getId());
        //设备状态改变，设置为在巡
        changeDeviceStatus(null, record, 1);
        // cycleCount counts the records generated from this config. A null count starts at 1.
        if(Objects.nonNull(config.getCycleCount())){
            config.setCycleCount(config.getCycleCount() + 1);
        }else{
            config.setCycleCount(1);
        }

        taskConfigService.updateById(config);
        log.error("生成任务后修改任务配置成功,内容:{}",config);
        //判断推送跳过已结束以及已超时的任务
        if(!CollUtil.contains(Arrays.asList(TaskStateEnum.YCS.getCode(),TaskStateEnum.YJS.getCode()),record.getTaskState())){
            pushMessage(record,"您有一条新的"+ PatrolTaskRecordEnum.getValueByCode(record.getType()),PatrolTaskRecordEnum.getValueByCode(record.getType()));
        }
    }



    private void setTaskState(PatrolTaskRecord record) {
        LocalDateTime now = LocalDateTime.now();
        log.error("{} - 记录任务状态时间：now={}, startTime={}, endTime={}, deadline={}, isPermanent={}, overState={}",
                record.getCode(), now, record.getStartTime(), record.getEndTime(), record.getDeadLine(), record.getIsPermanent(), record.getOverState());

        // The branches are checked in order and the first match wins. A record with no start and
        // no end, or a permanent record, is always JXZ whatever its deadline.
        if ((ObjectUtil.isNull(record.getStartTime()) && ObjectUtil.isNull(record.getEndTime())) || ObjectUtil.equals(record.getIsPermanent(), 1)) {
            //没有时间限制或无期限的情况
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        }else if(ObjectUtil.isNotNull(record.getStartTime()) && record.getStartTime().isAfter(now)) {
            //还没开始的情况
            record.setTaskState(TaskStateEnum.WKS.getCode());
        }else if(ObjectUtil.isNotNull(record.getStartTime()) && ObjectUtil.isNotNull(record.getEndTime()) && !record.getStartTime().isAfter(now) && !record.getEndTime().isBefore(now)) {
            //开始时间小于当前时间 但是 结束时间大于当前时间 进行中
            record.setTaskState(TaskStateEnum.JXZ.getCode());
        }else if(ObjectUtil.isNotNull(record.getEndTime()) && ObjectUtil.isNotNull(record.getDeadLine()) && record.getEndTime().isBefore(now) && !record.getDeadLine().isBefore(now)){
            //结束时间已过但截止时间未过，超时的情况
            record.setOverState(true);
            // The window is endTime < now <= deadLine. The record is flagged overdue and a message
            // is pushed at once.
            record.setTaskState(TaskStateEnum.YCS.getCode());
            pushMessage(record,"您有一条超时的"+ PatrolTaskRecordEnum.getValueByCode(record.getType())+",请尽快处理。", StrUtil.join("-",TaskStateEnum.YCS.getValue(),PatrolTaskRecordEnum.getValueByCode(record.getType())));

        }else if(ObjectUtil.isNotNull(record.getDeadLine()) && record.getDeadLine().isBefore(now)){
            //截止时间已过，任务结束并更新作业对象
            record.setTaskState(TaskStateEnum.YJS.getCode());
            // The record is passed by id, so this only reaches its task objects once the record
            // has an id. For a record that has not been saved yet, the id set holds null.
            updateTaskObjectOver(Sets.newHashSet(record.getId()));
        }
    }

    /**
     * 生成任务编号
     * @param record
     * @return
     */
    private String getCode(PatrolTaskRecord record) {
        // The sequence is counted per tenant, per job class and per calendar day of the start
        // time. The code format depends on the count returned for that day.
        PatrolBusinessType p = businessTypeService.getById(record.getBusinessTypeId());
        String type = p.getJobClass();
        TaskRecordPageSearch t = new TaskRecordPageSearch();
        t.setTenantId(record.getTenantId());
        t.setJobClass(type);
        //如果开始时间不存在则取当天
        LocalDate date = LocalDate.now();
        // The range runs from 00:00:00 to 23:59:59.999999999 of the start date. With no start
        // time, today is used for both the range and the date in the code.
        if (ObjectUtil.isNotNull(record.getStartTime())) {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(record.getStartTime().with(LocalTime.MAX)));
            date = record.getStartTime().toLocalDate();
        }else {
            t.setStartTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MIN)));
            t.setEndTaskStartTime(DateUtil.formatLocalDateTime(LocalDateTime.now().with(LocalTime.MAX)));
        }

        Integer count = this.baseMapper.getCount(t);
        if (PatrolBusinessJobClassEnum.XJ.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "XJRW");
        } else if (PatrolBusinessJobClassEnum.YH.getKey().equals(type)) {
            return CodeGenUtils.getCodeWithDate(date, count, 3, "YHRW");
        }
        return null;
    }

    /**
     * 短信发送
     */
    private void sendSmsMessage(PatrolTaskRecord record){
        // A set is used, so a phone number that appears under both the staff ids and the staff
        // list is texted once. A null phone from either source also ends up in the set.
        Set<String> phones = Sets.newHashSet();
        Map<String, UserStaffDetailDTO> aUserMap = umsManagerService.getUserAndStaffMapByTenantId(record.getTenantId());
        List<String> staffIds = record.getStaffIds();
        if (CollUtil.isNotEmpty(staffIds)) {
            for (String staffId : staffIds) {
                // Staff ids that are not in the tenant's user map are skipped silently.
                if (CollUtil.isNotEmpty(aUserMap) && aUserMap.containsKey(staffId)) {
                    phones.add(aUserMap.get(staffId).getPhone());
                }
            }
        }
        List<PatrolStaffDTO> staffs = record.getStaffs();
        if(CollUtil.isNotEmpty(staffs)) {
            for (PatrolStaffDTO staff : staffs) {
                phones.add(staff.getPhone());
            }
        }

        if(CollUtil.isNotEmpty(phones)){
            SmsAliSendDto smsAliSendDto = new SmsAliSendDto();
            smsAliSendDto.setPhones(org.apache.commons.lang3.StringUtils.join(phones, ","));
            smsAliSendDto.setTemplateCode(SmsFormWorkEnum.TASK_RECORD_GENERATE.getCode());

            Map<String, String> params = new HashMap<>(16);
            String createStaffName = "";
            // This dereferences aUserMap without the empty check used above. It is reached only
            // when some phone was collected.
            if(aUserMap.containsKey(record.getCreateBy())){
                createStaffName = aUserMap.get(record.getCreateBy()).getStaffName();
            }
            params.put("createStaffName", createStaffName);
            params.put("taskRecordName", record.getName());
            String deadLine = "";
            if(record.getDeadLine() != null){
                deadLine = record.getDeadLine().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
            params.put("deadLine", deadLine);

            smsAliSendDto.setTemplateParam(JSONUtil.toJsonStr(params));
            try {
                smsService.send(smsAliSendDto);
            } catch (Exception e) {
                log.error("短信发送失败{}", e);
            }
        }

    }


    /**
     * 当前任务
     *
     * @param queryDTO
     */
    @Override
    public List<PatrolCountDTO> nowPatrol(NowPatrolQueryDTO queryDTO) {
        // All three checks fail fast before any query runs. The time strings must parse with
        // DateUtil.parseLocalDateTime further down.
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getStartTime()), "开始时间为空");
        Assert.isTrue(StrUtil.isNotEmpty(queryDTO.getEndTime()), "结束时间为空");
        Assert.isTrue(!(queryDTO.getTimeType()==null), "时间类型为空");
        long nowCompleteCount = 0L;
        long nowNotCompleteCount = 0L;
        long lastCompleteCount = 0L;
        long lastNotCompleteCount = 0L;
        List<PatrolCountDTO> list = Lists.newArrayList();
        List<PatrolTaskRecord> patrolTaskRecords = this.baseMapper.queryPatrolCount(queryDTO);

        //当前
        if (CollUtil.isNotEmpty(patrolTaskRecords)) {
            // States 1 and 2 count as complete and states 3 and 4 as not complete. Records with
            // any other state are in neither count.
            nowCompleteCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            nowNotCompleteCount = patrolTaskRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        //上期：按时间类型把开始时间和结束时间前移一期

        //查询上期日
        if(queryDTO.getTimeType().equals(TimeTypeEnum.DAY.getKey())) {


            //开始时间为前一天的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, 0)));

            //结束时间为前一天的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusDays(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }


        //查询上期月
        if(queryDTO.getTimeType().equals(TimeTypeEnum.MONTH.getKey())){

            //开始时间为上月对应日的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, 0)));
            //结束时间为上月对应日的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusMonths(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }

        //查询上期年
        if(queryDTO.getTimeType().equals(TimeTypeEnum.YEAR.getKey())) {

            //开始时间为去年对应日的00:00:00
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, 0)));

            //结束时间为去年对应日的23:59:59
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusYears(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }
        //查询上期周
        if(queryDTO.getTimeType().equals(TimeTypeEnum.WEEK.getKey())){

            // The whole range moves back one week and is widened to full days, from 00:00:00 of
            // the start day to 23:59:59 of the end day. For example, a range from 2 to 8 becomes a
            // range from the previous week's matching days. queryDTO is changed in place, so
            // callers see the shifted times afterwards.
            queryDTO.setStartTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getStartTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, 0)));

            // 86400 − 1 = 86399 seconds of the day gives 23:59:59.
            queryDTO.setEndTime(DateUtil.formatLocalDateTime(DateUtil.parseLocalDateTime(queryDTO.getEndTime()).minusWeeks(1).with(ChronoField.SECOND_OF_DAY, (ChronoUnit.DAYS.getDuration().getSeconds() - 1))));
        }

        //根据赋值的时间和状态重新查询   得到的是上期的完成任务数和未完成任务数
        List<PatrolTaskRecord> lastPatrolRecords = this.baseMapper.queryPatrolCount(queryDTO);

        if (CollUtil.isNotEmpty(lastPatrolRecords)) {
            lastCompleteCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(1) || a.getState().equals(2)).count();
            lastNotCompleteCount = lastPatrolRecords.stream().filter(a -> a.getState().equals(3) || a.getState().equals(4)).count();
        }

        // With no status filter, the result holds two entries, complete (1) and not complete (2).
        // With a status given, only the not-complete counts are returned under that status.
        if (queryDTO.getStatus() == null) {
            list.add(getPatrolCountDTO(1, nowCompleteCount, lastCompleteCount));
            list.add(getPatrolCountDTO(2, nowNotCompleteCount, lastNotCompleteCount));

        } else {
            list.add(getPatrolCountDTO(queryDTO.getStatus(), nowNotCompleteCount, lastNotCompleteCount));
        }
        return list;
    }

}
