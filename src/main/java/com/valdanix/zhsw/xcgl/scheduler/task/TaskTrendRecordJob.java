/*
 * Each day, adds send records for tomorrow to recurring patrol task configs. It loads all trend
 * records into a map by id. It then picks the XH-type configs whose date range covers tomorrow's
 * midnight, or that have no range. For each one, it resumes from the record its lastTrendRecordId
 * points to, adds records spaced by transferHour up to the end bound, saves them in one batch and
 * repoints the config.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTrendRecord;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTrendRecordService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 定时点位数据任务 生成未来一天的数据
 */
@Component
public class TaskTrendRecordJob {
    private static final Logger log = LoggerFactory.getLogger(TaskTrendRecordJob.class);
    @Resource
    private PatrolTrendRecordService trendRecordService;
    @Resource
    private PatrolTaskConfigService taskConfigService;

    /**
     * Runs daily at 00:15. The param is not read, and the method returns SUCCESS unless an
     * exception escapes.
     */
    @XxlJob(value = "dealTodayTrendRecord", jobDesc = "生成明日预派发任务", jobCron = "0 15 0 * * ?", author = "devuser")
    public ReturnT<String> dealNextTodayTrendRecord(String param) {
        log.info("--------------开始生成明日预派发任务------------------");

        //明天0点的时间
        LocalDateTime nextDayStart = LocalDateTime.now().plusDays(1).withHour(0).withMinute(0).withSecond(0);
        // Generation stops at tomorrow 23:59:59, or at the config's end time if that is earlier.
        LocalDateTime nextDayEnd = LocalDateTime.now().plusDays(1).withHour(23).withMinute(59).withSecond(59);
        //查询出所有点位信息
        List<PatrolTrendRecord> trendRecords = trendRecordService.list();
        // Collectors.toMap throws IllegalStateException if two records share an id.
        Map<String, PatrolTrendRecord> trendRecordMap = trendRecords.stream().collect(Collectors.toMap(PatrolTrendRecord::getId, Function.identity()));
        //查询出要生成明天点位的配置
        List<PatrolTaskConfig> taskConfigs = taskConfigService.list(new LambdaQueryWrapper<PatrolTaskConfig>()
                .and(query -> query
                        .and(inner -> inner
                                .le(PatrolTaskConfig::getStartTime, nextDayStart)
                                .ge(PatrolTaskConfig::getEndTime, nextDayStart))
                        .or(orQuery -> orQuery.isNull(PatrolTaskConfig::getStartTime).isNull(PatrolTaskConfig::getEndTime)))
                .eq(PatrolTaskConfig::getType, TaskConfigTypeEnum.XH.getCode())
        );
        for (PatrolTaskConfig config : taskConfigs) {
            // A config with no last record, or one not in the map, is skipped, so it needs a seed
            // record before this job extends it.
            if (StringUtils.isNotEmpty(config.getLastTrendRecordId()) && trendRecordMap.containsKey(config.getLastTrendRecordId())) {
                PatrolTrendRecord trendRecord = trendRecordMap.get(config.getLastTrendRecordId());
                LocalDateTime endTime = null;
                if (config.getEndTime() != null && (!config.getEndTime().isAfter(nextDayEnd))) {
                    endTime = config.getEndTime();
                } else {
                    endTime = nextDayEnd;
                }
                // until truncates toward zero and is negative here; e.g. sendTime today 08:00 and
                // endTime tomorrow 23:59:59 give -39, so duration is 39.
                Long duration = Math.abs(endTime.until(trendRecord.getSendTime(), ChronoUnit.HOURS));
                LocalDateTime sendTime = trendRecord.getSendTime();
                List<PatrolTrendRecord> saveRecords = Lists.newArrayList();
                // 间隔为0时不生成，避免死循环
                while (transferHour(config.getRate(), config.getCount()) > 0 && duration >= transferHour(config.getRate(), config.getCount())) {
                    // With an 8-hour interval and duration 39, records land at 16:00, 00:00, 08:00
                    // and 16:00 with 7 hours left, giving four records.
                    sendTime = sendTime.plusHours(transferHour(config.getRate(), config.getCount()));
                    saveRecords.add(trendRecordService.genRecord(config.getId(), sendTime, config.getTenantId()));
                    duration = duration - transferHour(config.getRate(), config.getCount());
                }
                if (CollUtil.isNotEmpty(saveRecords)) {
                    trendRecordService.saveBatch(saveRecords);
                    // The pointer moves to the newest generated record, so the next run resumes
                    // after it instead of repeating these times.
                    config.setLastTrendRecordId(saveRecords.get(saveRecords.size() - 1).getId());
                    taskConfigService.updateById(config);
                }
            }
        }
        return ReturnT.SUCCESS;
    }

    private Long transferHour(Integer rate, Integer count) {
        RateEnum rateEnum = RateEnum.findByRateNum(rate);
        // An unknown rate yields 0, which makes the loop generate nothing.
        if (rateEnum == null) {
            return 0L;
        }
        return rateEnum.getRateNum(count);
    }

}
