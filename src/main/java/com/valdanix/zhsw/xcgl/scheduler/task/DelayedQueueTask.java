/*
 * Every ten seconds, loads the enabled patrol task configs of type XH that have a trigger time,
 * open time, rate and count. For each one it asks TaskRecordGenListener for the next trigger time.
 * It then pushes a TaskConfigQueueDTO onto the Redis delayed queue so the entry comes due at that
 * time. The entry is registered against TaskRecordGenListener, which links this producer to that
 * listener. Delays are whole seconds from one shared "now", and times already passed are queued
 * with no delay.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.LocalDateTimeUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigQueueDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.scheduler.redis.TaskRecordGenListener;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.redis.RedisDelayedQueue;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DelayedQueueTask {

    private static final Logger log = LoggerFactory.getLogger(DelayedQueueTask.class);

    @Autowired
    private RedisDelayedQueue queue;
    @Autowired
    private PatrolTaskConfigService patrolTaskConfigService;
    @Autowired
    private TaskRecordGenListener taskRecordGenListener;

    @XxlJob(value = "delayedQueueTask", jobDesc = "延迟队列任务执行计划",
            jobCron = "0/10 * * * * ?",
            author = "devA", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION", triggerStatus = "1")
    public ReturnT<String> delayedQueueTask(String param) {
        // Only configs with all four scheduling fields set are queued; a config missing any of
        // them is skipped on every run.
        List<PatrolTaskConfig> patrolTaskConfigList = patrolTaskConfigService.list(Wrappers.lambdaQuery(PatrolTaskConfig.class)
                .eq(PatrolTaskConfig::getType, TaskConfigTypeEnum.XH.getCode())
                .eq(PatrolTaskConfig::getState, TaskConfigStateEnum.QY.getCode())
                .isNotNull(PatrolTaskConfig::getTriggerTime)
                .isNotNull(PatrolTaskConfig::getOpenTime)
                .isNotNull(PatrolTaskConfig::getRate)
                .isNotNull(PatrolTaskConfig::getCount)
        );
        // One timestamp, taken after the query, serves every config in the loop, so all delays are
        // measured from the same instant.
        LocalDateTime now = LocalDateTime.now();
        if (CollUtil.isEmpty(patrolTaskConfigList)) {
            return ReturnT.SUCCESS;
        }

        for (PatrolTaskConfig config : patrolTaskConfigList) {
            LocalDateTime nextTriggerTime = taskRecordGenListener.getNextTriggerTime(config);
            TaskConfigQueueDTO taskConfigQueueDTO = new TaskConfigQueueDTO(config.getId(), nextTriggerTime);
            long delay;
            // 下次触发时间已过期的，延迟时间为0
            if (nextTriggerTime.isBefore(now)) {
                delay = 0;
            } else {
                // The seconds count drops any fraction. For example, now 10:00:00.500 and next
                // trigger 10:00:05.000 give a delay of 4. A trigger equal to now falls here too
                // and gives 0.
                delay = LocalDateTimeUtil.between(now, nextTriggerTime, ChronoUnit.SECONDS);
            }
            queue.addQueueSeconds(taskConfigQueueDTO, delay, TaskRecordGenListener.class);
        }

        return ReturnT.SUCCESS;
    }

}
