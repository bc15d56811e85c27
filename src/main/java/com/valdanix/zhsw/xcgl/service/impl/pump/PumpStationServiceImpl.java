/*
 * Builds patrol statistics per day or per month for one facility. The facility's job objects of
 * type SS are looked up, their ids are joined into the query, and the task records tied to those
 * objects are loaded within the start-time window. The records are then grouped by formatted start
 * time, with counts of all, finished, on-time, late and unfinished tasks plus an on-time rate. An
 * empty job-object or record lookup returns an empty list.
 */
package com.valdanix.zhsw.xcgl.service.impl.pump;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.task.TaskRecordPageSearch;
import com.valdanix.zhsw.xcgl.dto.request.pump.PatrolStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.TaskPageDTO;
import com.valdanix.zhsw.xcgl.dto.response.pump.PatrolStatisticDTO;
import com.valdanix.zhsw.xcgl.enums.TimeTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.JobObjectTypeInfoTypeEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.TaskRecordStateEnum;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskRecordService;
import com.valdanix.zhsw.xcgl.service.api.pump.PumpStationService;
import com.valdanix.zhsw.xcgl.util.DoubleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class PumpStationServiceImpl implements PumpStationService {

    @Resource
    private PatrolJobObjectService jobObjectService;

    @Resource
    private PatrolTaskObjectService taskObjectService;
    @Resource
    private PatrolTaskRecordService taskRecordService;
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<PatrolStatisticDTO> patrolStatistic(PatrolStatisticQueryDTO query) {
        List<PatrolStatisticDTO> result = Lists.newArrayList();
        // Job objects are found by source type SS and the facility id as source id.
        List<JobObjectInfoDTO> objectInfoDTOList = jobObjectService.getJobObjectInfoByfromTypeAndFromId(query.getTenantId(), JobObjectTypeInfoTypeEnum.SS.getCode(), query.getFacilityId());
        if (CollUtil.isEmpty(objectInfoDTOList)) {
            return result;
        }
        // Ids are stored on the query as one comma-joined string, which getPatrolStatistic splits
        // again.
        query.setJobObjectId(CollUtil.join(objectInfoDTOList, ",", AbstractBaseDTO::getId));
        result = getPatrolStatistic(query);
        return result;
    }

    private List<PatrolStatisticDTO> getPatrolStatistic(PatrolStatisticQueryDTO query) {
        List<PatrolStatisticDTO> result = Lists.newArrayList();
        // Splitting into a set removes duplicate job-object ids before the task records are looked
        // up.
        List<String> patrolRecordIds = this.taskObjectService.getRecordIdsByJobObjectId(Sets.newHashSet(StrUtil.split(query.getJobObjectId(), ",")));
        if (CollUtil.isEmpty(patrolRecordIds)) {
            return result;
        }
        TaskRecordPageSearch recordQuery = new TaskRecordPageSearch();
        // A formatter is created per call, and both window bounds are epoch milliseconds formatted
        // as "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        recordQuery.setIdList(patrolRecordIds);
        // The window filters on task start time, which is also the value used for grouping in
        // getData.
        recordQuery.setStartTaskStartTime(sdf.format(query.getStartTimeLong()));
        recordQuery.setEndTaskStartTime(sdf.format(query.getEndTimeLong()));

        recordQuery.setTenantId(query.getTenantId());
        recordQuery.setStaffId(query.getStaffId());
        // Besides the ids and the window, the records are narrowed by tenant and, when given, by
        // staff id.
        List<TaskPageDTO> patrolRecordInfo = taskRecordService.getList(null, recordQuery);

        // DAY gives daily buckets, and MONTH or YEAR give monthly buckets, so a year query yields
        // one row per month. Any other time type returns an empty list.
        if (TimeTypeEnum.DAY.getKey().equals(query.getTimeType())) {
            result = getData("yyyy-MM-dd", DateField.DAY_OF_YEAR, query.getStartTimeLong(), query.getEndTimeLong(), patrolRecordInfo);
        }
        if (TimeTypeEnum.MONTH.getKey().equals(query.getTimeType()) || TimeTypeEnum.YEAR.getKey().equals(query.getTimeType())) {
            result = getData("yyyy-MM", DateField.MONTH, query.getStartTimeLong(), query.getEndTimeLong(), patrolRecordInfo);
        }
        return result;
    }

    private List<PatrolStatisticDTO> getData(String dateFormatter, DateField dateField, Long startTimeLone, Long endTimeLong, List<TaskPageDTO> patrolRecordInfo) {
        List<PatrolStatisticDTO> result = Lists.newArrayList();
        Map<String, List<TaskPageDTO>> listMap = null;

        // Produces one date per step of dateField from start to end inclusive; for example, a
        // three-day span with DAY_OF_YEAR gives three rows.
        List<DateTime> dateTimes = DateUtil.rangeToList(new Date(startTimeLone), new Date(endTimeLong), dateField);
        // Each record's startTimeStr is overwritten with its start time in the bucket format, so
        // records and bucket labels share keys such as "yyyy-MM".
        patrolRecordInfo.forEach(l -> l.setStartTimeStr(DateUtil.format(l.getStartTime(), dateFormatter)));
        listMap = patrolRecordInfo.stream().collect(Collectors.groupingBy(TaskPageDTO::getStartTimeStr));
        PatrolStatisticDTO dto;
        for (DateTime dateTime : dateTimes) {
            dto = new PatrolStatisticDTO();
            // The bucket label is both the output time and the lookup key into the grouped
            // records.
            String time = dateTime.toString(dateFormatter);
            dto.setTime(time);
            if (listMap.containsKey(time)) {
                List<TaskPageDTO> record = listMap.get(time);
                dto.setTaskCount(record.size());
                // Finished means state YWC. Late and on-time split finished tasks by overState,
                // and unfinished counts only DWC, so tasks in other states count only toward
                // taskCount.
                dto.setFinishCount(record.stream().filter(e -> e.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(e.getStateInt())).collect(Collectors.toList()).size());
                dto.setOutTimeFinishCount(record.stream().filter(e -> e.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(e.getStateInt()) && e.getOverState()).collect(Collectors.toList()).size());
                dto.setUnFinishCount(record.stream().filter(e -> e.getStateInt() != null && TaskRecordStateEnum.DWC.getCode().equals(e.getStateInt())).collect(Collectors.toList()).size());
                dto.setOnTimeFinishCount(record.stream().filter(e -> e.getStateInt() != null && TaskRecordStateEnum.YWC.getCode().equals(e.getStateInt()) && !e.getOverState()).collect(Collectors.toList()).size());
                // The rate is on-time over finished, times 100, to two decimals: for example, 3
                // on-time of 4 finished gives 75. With zero finished tasks the rate stays unset.
                if (dto.getFinishCount() != null && dto.getOnTimeFinishCount() != null && dto.getFinishCount() != 0) {
                    dto.setFinishRate(DoubleUtils.fixStringNumber((dto.getOnTimeFinishCount() / DoubleUtils.parseDouble(String.valueOf(dto.getFinishCount()))) * 100, 2));
                }
            } else {
                // Periods without records get zero counts, but onTimeFinishCount and finishRate
                // stay unset.
                dto.setFinishCount(0);
                dto.setTaskCount(0);
                dto.setOutTimeFinishCount(0);
                dto.setUnFinishCount(0);
            }
            // Rows are added in range order, so every period appears even when it has no data.
            result.add(dto);
        }
        return result;
    }
}
