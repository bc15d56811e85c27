/*
 * Creates scheduled trend records for a patrol task config and tracks which ones have been sent.
 * For the XH config type, save spreads records from the trigger time at a fixed hour step taken
 * from RateEnum, up to a window end. For the ZP type it writes one record at the config's start
 * time. It then batch-saves the records and writes the config back through
 * PatrolTaskConfigService. getNextTrendId and changeSend let callers take the earliest unsent
 * record of a config and set its sent flag.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.google.common.collect.Lists;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.PatrolTrendRecordMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.plan.PatrolTaskConfig;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTrendRecord;
import com.valdanix.zhsw.xcgl.enums.patrol.RateEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskConfigTypeEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.plan.PatrolTaskConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.PatrolTrendRecordService;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PatrolTrendRecordServiceImpl extends ServiceImpl<PatrolTrendRecordMapper, PatrolTrendRecord> implements PatrolTrendRecordService {

    @Resource
    private PatrolTaskConfigService taskConfigService;

    @Override
    public void save(PatrolTaskConfig entry) {
        LocalDateTime sendTime = null;
        List<PatrolTrendRecord> saveRecords = Lists.newArrayList();
        if (TaskConfigTypeEnum.XH.getCode().equals(entry.getType())) {
            LocalDateTime endTime = null;
            // 永久
            Boolean permanent = entry.getStartTime() == null && entry.getEndTime() == null;
            // The window ends at 23:59:59 on the day after the trigger time. The config's own end
            // time is used only when one is set and does not fall after that moment. A permanent
            // config, or one with no end time, always gets the day-after cap.
            if(permanent || entry.getEndTime() == null || entry.getTriggerTime()
                    .plusDays(1)
                    .withHour(23)
                    .withMinute(59)
                    .withSecond(59)
                    .isBefore(entry.getEndTime())) { // 结束日期大于 开始日期+1
                // 计算时间差
                endTime = entry.getTriggerTime()
                        .plusDays(1)
                        .withHour(23)
                        .withMinute(59)
                        .withSecond(59);
            }else {
                endTime = entry.getEndTime();
            }
            // until yields a negative count when the trigger comes before the window end, so abs
            // makes it positive. HOURS truncates, so 08:00 to the next day's 23:59:59 gives 39.
            Long duration = Math.abs(endTime.until(entry.getTriggerTime(), ChronoUnit.HOURS));

            // A do-while always produces at least one record. With 39 hours and a 12-hour step,
            // records fall at 08:00 and 20:00 on both days. duration then goes 27, 15, 3, -9, so
            // four records are saved.
            do {
                if(sendTime == null) {
                    sendTime = entry.getTriggerTime();
                }else{
                    sendTime = sendTime.plusHours(RateEnum.transferHour(entry.getRate(), entry.getCount()));
                }
                saveRecords.add(genRecord(entry.getId(), sendTime, entry.getTenantId()));
                duration = duration - RateEnum.transferHour(entry.getRate(), entry.getCount());
            }while (duration >= 0);
        }else if(TaskConfigTypeEnum.ZP.getCode().equals(entry.getType())) { // 指派
            sendTime = entry.getStartTime();
            saveRecords.add(genRecord(entry.getId(), sendTime, entry.getTenantId()));
        }
        // A type that is neither XH nor ZP leaves the list empty, so nothing is saved and the
        // config is not updated.
        if(CollUtil.isNotEmpty(saveRecords)) {
            saveBatch(saveRecords);
            entry.setLastTrendRecordId(saveRecords.get(saveRecords.size() - 1).getId());
            entry.setLastTrendRecordId(saveRecords.get(0).getId());
            taskConfigService.updateById(entry);
        }

    }

    @Override
    public PatrolTrendRecord genRecord(String taskConfigId, LocalDateTime sendTime, String tenantId) {
        PatrolTrendRecord record = new PatrolTrendRecord();
        record.setTaskConfigId(taskConfigId);
        record.setIsSend(false);
        record.setSendTime(sendTime);
        record.setTenantId(tenantId);
        return record;
    }

    /**
     * Returns the id of the unsent record with the earliest send time for this config and tenant,
     * or an empty string rather than null when none is left.
     */
    @Override
    public String getNextTrendId(String id, String tenantId) {
        LambdaQueryWrapper<PatrolTrendRecord> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(PatrolTrendRecord::getTenantId, tenantId);
        wrapper.eq(PatrolTrendRecord::getTaskConfigId, id);
        wrapper.eq(PatrolTrendRecord::getIsSend, false);
        wrapper.orderByAsc(PatrolTrendRecord::getSendTime);
        List<PatrolTrendRecord> trendRecords = list(wrapper);
        if(CollUtil.isNotEmpty(trendRecords)) {
            return trendRecords.get(0).getId();
        }else{
            return "";
        }
    }

    @Override
    public void changeSend(String nextTrendRecordId, boolean isSend) {
        // An unknown id is ignored silently; no exception is thrown and nothing is written.
        PatrolTrendRecord trendRecord = getById(nextTrendRecordId);
        if(trendRecord != null) {
            trendRecord.setIsSend(isSend);
            updateById(trendRecord);
        }
    }
}
