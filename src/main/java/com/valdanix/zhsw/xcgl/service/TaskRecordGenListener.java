/*
 * Handles a delivered task configuration by reloading it by id, then skipping it when its state is
 * the JY code or the current time lies outside its start and end bounds. For XH configs it works
 * out when the current cycle is due from the first-run trigger time or the last report time. Once
 * that time has passed it closes open records, generates a new record and puts the config back on
 * the delayed queue one interval later. ZP configs get a record on every delivery. Every config
 * that is not skipped is then handed to dealConfigState.
 */
package com.valdanix.zhsw.xcgl.service;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTaskConfigMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTaskRecord;
import com.valdanix.zhsw.xcgl.dto.response.patrol.CustomRpcDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigStateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolCustomFormService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTaskRecordService;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component

public class TaskRecordGenListener implements RedisDelayedQueueListener<PatrolTaskConfig> {

    @Autowired
    RedisDelayedQueue queue;

    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Resource
    private PatrolTaskRecordService taskRecordService;

    @Resource
    private PatrolCustomFormService customFormService;

    @Resource
    private PatrolTaskConfigMapper taskConfigMapper;

    private final Logger logger = LoggerFactory.getLogger(TaskRecordGenListener.class);

    @Override
    public void invoke(PatrolTaskConfig config) {
        // isCompensate and sendTime come from the queued payload, so they are read before the
        // reload replaces config and copied back onto the fresh object afterwards.
        Boolean isCompensate = config.getIsCompensate();
        LocalDateTime sendTime = config.getSendTime();
        // 每次都以主键id去数据库查询
        config = taskConfigMapper.getById(config.getId());
        // Assert.isTrue throws IllegalArgumentException when no row exists for the id.
        Assert.isTrue(config != null, "任务配置不存在");
        config.setIsCompensate(isCompensate);
        config.setSendTime(sendTime);
        logger.info("是否生成任务,内容:{}", config);
        //1 任务状态为JY时不生成
        if (TaskConfigStateEnum.JY.getCode().equals(config.getState())) {
            return;
        }
        //2 判断任务是否已超过生效或持续时间
        LocalDateTime now = LocalDateTime.now();
        // && binds tighter than ||, so this quits when the end has passed or the start is still
        // ahead; a null bound never causes a quit.
        Boolean ifQuit = config.getEndTime() != null && config.getEndTime().isBefore(now) || (config.getStartTime() != null && config.getStartTime().isAfter(now));
        if (ifQuit) {
            return;
        }
        // 获取当前租户下自定义表单
        Map<String, CustomRpcDTO> cMap = customFormService.getMapData(config.getTenantId());
        LocalDateTime triggerTime = null;
        // 如果是巡护
        if (TaskConfigTypeEnum.XH.getCode().equals(config.getType())) {
            // 未发布过任务的, 需要调整该值用于计算本周期生成时间
            if (config.getReportTime() == null) {
                // 取开启时间和生效时间中较大的一个
                LocalDateTime createTime = config.getOpenTime();
                if (config.getStartTime() != null && config.getStartTime().isAfter(createTime)) {
                    createTime = config.getStartTime();
                }
                // 如果较大的值已经超过每日触发时间, 则向后推1天
                if (createTime.isAfter(config.getTriggerTime())) {
                    triggerTime = config.getTriggerTime().plusDays(1);
                } else {
                    triggerTime = config.getTriggerTime();
                }
            } else {
                // After a first report, the next due time is the last report time plus the
                // interval hours; an unknown rate gives 0 hours, so it is due at once.
                triggerTime = config.getReportTime().plusHours(transferHour(config.getRate(), config.getCount()));
            }
            // 到达生成任务的时间
            if (now.isAfter(triggerTime)) {
                // The compensating path stamps the record with sendTime instead of now and
                // advances the payload's sendTime by one interval. Successive deliveries therefore
                // step cycle by cycle from the original send time.
                if (config.getIsCompensate() != null && config.getIsCompensate()) {
                    saveRecord(config, config.getSendTime(), cMap);
                    LocalDateTime nextTriggerTime = getNextTriggerTime(config.getSendTime(), config);
                    // Example: sendTime 10:00 with a 24-hour interval gives next 10:00 the
                    // following day and a delay of 86400 + 1 seconds.
                    Long seconds = Math.abs(config.getSendTime().until(nextTriggerTime, ChronoUnit.SECONDS));
                    // With a 0-hour interval the next time equals the base time, isAfter is false,
                    // and nothing is queued again.
                    if (nextTriggerTime.isAfter(config.getSendTime())) {
                        config.setSendTime(nextTriggerTime);
                        queue.addQueueSeconds(config, seconds + 1, TaskRecordGenListener.class);
                    }
                } else {
                    saveRecord(config, now, cMap);
                    LocalDateTime nextTriggerTime = getNextTriggerTime(now, config);
                    Long seconds = Math.abs(now.until(nextTriggerTime, ChronoUnit.SECONDS));
                    if (nextTriggerTime.isAfter(now)) {
                        queue.addQueueSeconds(config, seconds + 1, TaskRecordGenListener.class);
                    }
                }
            }
        }
        // 如果是抽排
        if (TaskConfigTypeEnum.ZP.getCode().equals(config.getType())) {
            // 抽排是立即生成
            saveRecord(config, now, cMap);
        }
        // 处理任务配置状态
        taskConfigService.dealConfigState(config, now);
    }

    /**
     * The next due time is the given base time plus the interval hours from transferHour.
     */
    private LocalDateTime getNextTriggerTime(LocalDateTime now, PatrolTaskConfig config) {
        return now.plusHours(transferHour(config.getRate(), config.getCount()));
    }


    /**
     * @Description: 生成任务记录
     * @param config 任务配置对象
     * @param triggerTime 本次触发时间
     */
    private void saveRecord(PatrolTaskConfig config, LocalDateTime triggerTime, Map<String, CustomRpcDTO> cMap) {
        // 未解决的结束
        List<PatrolTaskRecord> recordsUnRelive = taskRecordService.list(new LambdaQueryWrapper<PatrolTaskRecord>()
                .eq(PatrolTaskRecord::getTaskConfigId, config.getId())
                .isNull(PatrolTaskRecord::getOverTime));
        if (CollUtil.isNotEmpty(recordsUnRelive)) {
            for (PatrolTaskRecord t : recordsUnRelive) {
                t.setOverState(true);
            }
            taskRecordService.saveOrUpdateBatch(recordsUnRelive);
        }
         taskRecordService.genRecord(config, triggerTime, cMap);
    }

    /**
     * Looks up the rate code in RateEnum; an unmatched code yields 0, otherwise getRateNum(count)
     * supplies the hour count.
     */
    private Long transferHour(Integer rate, Integer count) {
        RateEnum rateEnum = RateEnum.findByRateNum(rate);
        if (rateEnum == null) {
            return (long) 0;
        }
        return rateEnum.getRateNum(count);
    }

}
