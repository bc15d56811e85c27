/*
 * Handles delayed-queue entries for patrol task configs and generates task records for trigger
 * times that have passed. invoke loads the config by id and stops if it is missing, is in state
 * TaskConfigStateEnum.JY, has no business type, or has no object-type form matching that business
 * type's job object types. It then steps the trigger time forward one period at a time until it
 * reaches now. Each step either skips a holiday or, through saveRecord, passes earlier records to
 * updateTaskObjectOver and calls genRecord. The config is re-read after every step, so each pass
 * starts from the stored state.
 */
package com.valdanix.zhsw.xcgl.scheduler.redis;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.BooleanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.cloud.vfs.lite.data.domain.AbstractBaseModel;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolBusinessType;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfigObjectTypeForm;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskStateEnum;
import com.valdanix.zhsw.xcgl.service.WorkDayService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolBusinessTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectTypeService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigObjectTypeFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueueListener;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskRecordGenListener implements RedisDelayedQueueListener<TaskConfigQueueDTO> {

    @Resource
    private PatrolTaskRecordService taskRecordService;

    @Autowired
    private PatrolTaskConfigService taskConfigService;
    @Autowired
    private PatrolBusinessTypeService businessTypeService;

    @Autowired
    private PatrolJobObjectTypeService jobObjectTypeService;
    @Resource
    private PatrolTaskConfigObjectTypeFormService taskConfigObjectTypeFormService;

    @Autowired
    private WorkDayService workDayService;

    private final Logger logger = LoggerFactory.getLogger(TaskRecordGenListener.class);

    @Override
    public void invoke(TaskConfigQueueDTO taskConfigQueueDTO) {
        String id = taskConfigQueueDTO.getId();
        PatrolTaskConfig taskConfig = taskConfigService.getById(id);
        if (ObjectUtil.isNull(taskConfig) || ObjectUtil.equals(TaskConfigStateEnum.JY.getCode(), taskConfig.getState())) {
            return;
        }
        // 没有匹配的对象类型就不应该生成任务
        PatrolBusinessType businessType = businessTypeService.getById(taskConfig.getBusinessTypeId());
        if(ObjectUtil.isNull(businessType)){
            return;
        }
        Set<String> jobObjectTypeIds = jobObjectTypeService.getJobObjectTypeIdsByBusinessType(taskConfig.getTenantId(), taskConfig.getBusinessTypeId());
        List<PatrolTaskConfigObjectTypeForm> taskConfigObjectTypeForms = taskConfigObjectTypeFormService.getByConfigId(id);
        // Counts forms whose job object type is in the business type's set; with no forms or no
        // job object types the count is 0 and nothing is generated.
        long count = taskConfigObjectTypeForms.stream().filter(o -> CollUtil.contains(jobObjectTypeIds, o.getJobObjectTypeId())).count();
        if (count == 0) {
            return;
        }
        // 当前时间
        LocalDateTime now = LocalDateTime.now();
        // 下次触发时间
        LocalDateTime nextTriggerTime = taskConfigQueueDTO.getNextTriggerTime();
        // Catches up on every missed period. With nextTriggerTime at 08:00, a 24-hour period and
        // now at 09:00 two days later, it runs for three trigger times. A zero-hour period does
        // not advance the time, so it runs once.
        LocalDateTime lastTriggerTime = null;
        // A trigger time equal to or after now is not handled in this call.
        while (nextTriggerTime.isBefore(now) && !nextTriggerTime.equals(lastTriggerTime)) {
            lastTriggerTime = nextTriggerTime;
            //是否跳过节假日
            if (ObjectUtil.equals(1, taskConfig.getIsSkipHoliday()) && BooleanUtil.isTrue(workDayService.isHoliday(nextTriggerTime.toLocalDate()))) {
                taskConfig.setReportTime(nextTriggerTime);
                taskConfig.setNextTriggerTime(nextTriggerTime.plusHours(
                        RateEnum.transferHour(taskConfig.getRate(), taskConfig.getCount())));
                logger.error("跳过节假日,内容:{}",taskConfig);
                taskConfigService.updateById(taskConfig);

                // 获取下次触发时间
                nextTriggerTime = taskConfig.getNextTriggerTime();
                // 重取
                taskConfig = taskConfigService.getById(id);
                continue;
            }
            // 实际触发时间，不以页面上下发频率为依据
            LocalDateTime triggerTime = ObjectUtil.defaultIfNull(
                    taskConfig.getNextTriggerTime(), getNextTriggerTime(taskConfig));
            // 下次触发时间 = 本次触发时间 + 周期
            taskConfig.setReportTime(nextTriggerTime);
            taskConfig.setNextTriggerTime(nextTriggerTime.plusHours(
                    RateEnum.transferHour(taskConfig.getRate(), taskConfig.getCount())));
            logger.error("是否生成任务,内容:{}",taskConfig);
            // 防止重复生成
            long size = taskRecordService.count(Wrappers.lambdaQuery(PatrolTaskRecord.class)
                    .eq(PatrolTaskRecord::getTaskConfigId, id)
                    .eq(PatrolTaskRecord::getTriggerTime, nextTriggerTime));
            // A queued 08:00 against a config storing 08:00 with no existing record generates one;
            // if the config stores 10:00, nothing is generated but the loop still moves to 08:00
            // plus one period.
            if (size == 0 && nextTriggerTime.isEqual(triggerTime)) {
                // 生成任务
                saveRecord(taskConfig);
            }
            // 获取下次触发时间
            nextTriggerTime = taskConfig.getNextTriggerTime();
            // 重取
            taskConfig = taskConfigService.getById(id);
        }
    }

    /**
     * Derives a trigger time from the config alone: with no report time it uses the configured
     * trigger time, moved one period later if the open time is after it, so trigger 08:00, a
     * 24-hour period and open time 09:00 give 08:00 the next day; otherwise it is report time plus
     * one period.
     */
    public LocalDateTime getNextTriggerTime(PatrolTaskConfig config) {
        LocalDateTime nextTriggerTime = config.getTriggerTime();
        LocalDateTime reportTime = config.getReportTime();
        if (ObjectUtil.isNull(reportTime)) {
            // 以创建时间为准，计算下一次
            LocalDateTime createTime = config.getOpenTime();
            if (createTime.isAfter(nextTriggerTime)) {
                nextTriggerTime = nextTriggerTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount()));
            }
        } else {
            // 以上一次上报时间为准，计算下一次
            nextTriggerTime = reportTime.plusHours(RateEnum.transferHour(config.getRate(), config.getCount()));
        }
        return nextTriggerTime;
    }


    /**
     * 保存任务
     *
     * @param config 任务下发配置
     */
    private void saveRecord(PatrolTaskConfig config) {
        // 超时
        List<PatrolTaskRecord> recordsUnRelive = taskRecordService.list(Wrappers.lambdaQuery(PatrolTaskRecord.class)
                .eq(PatrolTaskRecord::getTaskConfigId, config.getId())
                .isNull(PatrolTaskRecord::getOverTime)
                .eq(PatrolTaskRecord::getTaskState, TaskStateEnum.YJS.getCode()));
        // Records of this config with no over time and in state TaskStateEnum.YJS have their ids
        // passed to updateTaskObjectOver and are then written back in one batch; if none are
        // found, only genRecord runs.
        if (CollUtil.isNotEmpty(recordsUnRelive)) {
            taskRecordService.updateTaskObjectOver(CollStreamUtil.toSet(recordsUnRelive, AbstractBaseModel::getId));
            taskRecordService.saveOrUpdateBatch(recordsUnRelive);
        }
        // 生成下次的计划
        taskRecordService.genRecord(config);
    }


}
