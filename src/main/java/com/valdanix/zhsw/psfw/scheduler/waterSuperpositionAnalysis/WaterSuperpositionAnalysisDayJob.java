/*
 * Runs daily at 00:05 and computes the district and large-consumer daily water-superposition
 * summaries for one tenant over a time window. resolveXxlParameters reads the optional JSON
 * parameter into a two-slot Date array. An empty slot falls back to the stored last runtime for
 * the start, or to the current time for the end. Once both services succeed, the end time is saved
 * as the new last runtime, so runs cover adjacent windows. A failure in either service is returned
 * as a FAIL result instead of being thrown.
 */
package com.valdanix.zhsw.psfw.scheduler.waterSuperpositionAnalysis;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictDayService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerDayService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WaterSuperpositionAnalysisDayJob {
    private static final Logger log = LoggerFactory.getLogger(WaterSuperpositionAnalysisDayJob.class);
    /**
     * Key for this job's stored last runtime. It differs from the hourly job's key, so the two
     * jobs track their progress separately.
     */
    private static final String JOB_ID = "waterSuperpositionAnalysisDay";

    @Resource
    private IWaterSuperpositionAnalysisDistrictDayService waterSuperpositionAnalysisDistrictDayService;
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerDayService waterSuperpositionAnalysisLargeConsumerDayService;
    @Resource
    private IJobRecordService jobRecordService;
    @Value("${UMS_TENANT_ID:your-tenant-id}")
    private String tenantId;

    @XxlJob(value = "waterSuperpositionAnalysisDay", jobDesc = "水叠加分析-日汇总", jobCron = "0 5 0 * * ?", common = "{\"startTime\":\"2024-07-01\", \"endTime\":\"2024-07-08\"}", author = "author_b")
    public ReturnT<String> waterSuperpositionAnalysisDay(String param) {
        long jobStartTimestamp = System.currentTimeMillis();
        log.info("==>waterSuperpositionAnalysisDay start");
        // Keyed by tenant id. It holds at most one entry, because only one tenant is processed.
        Map<String, String> errorMap = Maps.newLinkedHashMap();
        Date[] dates = new Date[2];
        resolveXxlParameters(param, dates);
        JobRecordVo jobRecord = jobRecordService.get(tenantId,JOB_ID);
        // When no record exists yet, one is saved with the current time as the last runtime. A
        // first run without parameters therefore covers a window from now to now.
        if (Objects.isNull(jobRecord)) {
            JobRecordDto jobRecordDto = new JobRecordDto();
            jobRecordDto.setId(UUID.randomUUID().toString());
            jobRecordDto.setTenantId(tenantId);
            jobRecordDto.setLastRuntime(LocalDateTime.now());
            jobRecordDto.setName(JOB_ID);
            jobRecordService.save(jobRecordDto);
            jobRecord = new JobRecordVo();
            jobRecord.setId(jobRecordDto.getId());
            jobRecord.setLastRuntime(jobRecordDto.getLastRuntime());
        }
        // The stored last runtime is used exactly as saved and is not cut back to a day boundary.
        Date startTime = Objects.isNull(dates[0]) ? DateUtil.localDateTimeToDate(jobRecord.getLastRuntime()) : dates[0];
        Date endTime = Objects.isNull(dates[1]) ? DateUtil.localDateTimeToDate(LocalDateTime.now()) : dates[1];
        try {
            // The district service runs before the large-consumer service. If either throws, the
            // last runtime is not updated, so the next run starts from the same point again.
            waterSuperpositionAnalysisDistrictDayService.runJob(startTime, endTime, tenantId);
            waterSuperpositionAnalysisLargeConsumerDayService.runJob(startTime, endTime, tenantId);
            // An explicit endTime parameter is saved as the last runtime too, so a backfill run
            // moves the start of the next scheduled run.
            jobRecord.setLastRuntime(DateUtil.dateToLocalDateTime(endTime));
            jobRecordService.update(jobRecord);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            errorMap.put(tenantId, ex.getMessage());
        }
        long jobEndTimestamp = System.currentTimeMillis();
        log.error("==>waterSuperpositionAnalysisDay finished" + jobEndTimestamp + " 耗时(ms)：" + (jobEndTimestamp - jobStartTimestamp));
        // On failure, the message is a JSON object that maps the tenant id to the exception
        // message.
        if (CollectionUtil.isNotEmpty(errorMap)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, JsonMapperUtil.toJson(errorMap));
        } else {
            return ReturnT.SUCCESS;
        }
    }

    /**
     * Fills only the slots whose keys are present and non-blank, using a day-only pattern; absent
     * keys stay null. Invalid JSON makes parseObject throw before the caller's try block, so that
     * exception escapes the job method instead of reaching errorMap.
     */
    protected void resolveXxlParameters(String jsonStr, Date[] dates) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            Map<String, Object> map = JSONObject.parseObject(jsonStr);
            Object startTimeStr = map.get("startTime");
            if (startTimeStr != null) {
                if (StringUtil.isNotBlank(startTimeStr.toString())) {
                    dates[0] = DateUtil.parseDate(startTimeStr.toString(), "yyyy-MM-dd");
                }
            }
            Object endTimeStr = map.get("endTime");
            if (endTimeStr != null) {
                if (StringUtil.isNotBlank(endTimeStr.toString())) {
                    dates[1] = DateUtil.parseDate(endTimeStr.toString(), "yyyy-MM-dd");
                }
            }
        }
    }
}
