/*
 * Runs at minute 3 of every hour and computes the district and large-consumer water-superposition
 * analysis for one tenant over a time window. resolveXxlParameters reads the optional JSON
 * parameter into a two-slot Date array. An empty start falls back to the stored last runtime
 * truncated to the hour, and an empty end falls back to now. After both services succeed, the end
 * time is saved as the new last runtime, so the next run continues from the hour that contains it.
 * Service failures are returned as a FAIL result with the message keyed by tenant.
 */
package com.valdanix.zhsw.psfw.scheduler.waterSuperpositionAnalysis;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerService;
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

/**
 * @Decription : 水叠加分析作业
 */
@Component
public class WaterSuperpositionAnalysisJob {
    private static final Logger log = LoggerFactory.getLogger(WaterSuperpositionAnalysisJob.class);
    /**
     * Key for this job's stored last runtime. It is distinct from the daily job's key, so each job
     * advances separately.
     */
    private static final String JOB_ID = "WaterSuperpositionAnalysis";

    @Resource
    private IWaterSuperpositionAnalysisDistrictService waterSuperpositionAnalysisDistrictService;
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerService waterSuperpositionAnalysisLargeConsumerService;
    @Resource
    private IJobRecordService jobRecordService;
    @Value("${UMS_TENANT_ID:your-tenant-id}")
    private String tenantId;

    /**
     * The common attribute holds a sample parameter with startTime and endTime keys.
     */
    @XxlJob(value = "waterSuperpositionAnalysis", jobDesc = "水叠加分析", jobCron = "0 3 0/1 * * ?", common = "{\"startTime\":\"2024-07-01\", \"endTime\":\"2024-07-08\"}", author = "author_b")
    public ReturnT<String> waterSuperpositionAnalysis(String param) {
        long jobStartTimestamp = System.currentTimeMillis();
        log.info("==>waterSuperpositionAnalysis start");
        Map<String, String> errorMap = Maps.newLinkedHashMap();
        Date[] dates = new Date[2];
        resolveXxlParameters(param, dates);
        JobRecordVo jobRecord = jobRecordService.get(tenantId,JOB_ID);
        // When no record exists yet, one is saved with the current time, so the first window
        // starts at the top of the current hour.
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
        // Truncates the last runtime by formatting it with fixed zero minutes and seconds and then
        // parsing the result back. For example, a last runtime of 10:03:27 gives a start of
        // 10:00:00, so the hour already processed is recomputed from its beginning.
        Date startTime = Objects.isNull(dates[0]) ? DateUtil.parseDate(DateUtil.formatLocalDateTime(jobRecord.getLastRuntime(), "yyyy-MM-dd HH:00:00"), "yyyy-MM-dd HH:mm:ss") : dates[0];
        Date endTime = Objects.isNull(dates[1]) ? DateUtil.localDateTimeToDate(LocalDateTime.now()) : dates[1];
        try {
            // The district service runs before the large-consumer service. If either throws, the
            // last runtime stays unchanged and the next hourly run uses the same start.
            waterSuperpositionAnalysisDistrictService.runJob(startTime, endTime, tenantId);
            waterSuperpositionAnalysisLargeConsumerService.runJob(startTime, endTime, tenantId);
            // An explicit endTime parameter is saved here as well, so a manual run changes where
            // the next scheduled run begins.
            jobRecord.setLastRuntime(DateUtil.dateToLocalDateTime(endTime));
            jobRecordService.update(jobRecord);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            errorMap.put(tenantId, ex.getMessage());
        }
        long jobEndTimestamp = System.currentTimeMillis();
        log.error("==>waterSuperpositionAnalysis finished" + jobEndTimestamp + " 耗时(ms)：" + (jobEndTimestamp - jobStartTimestamp));
        // On failure, the message is a JSON object that maps the tenant id to the exception
        // message.
        if (CollectionUtil.isNotEmpty(errorMap)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, JsonMapperUtil.toJson(errorMap));
        } else {
            return ReturnT.SUCCESS;
        }
    }

    /**
     * Unlike the daily job, values are parsed with a full date-time pattern that includes hours,
     * minutes and seconds. Keys that are absent or blank leave their slot null. This runs before
     * the caller's try block, so a JSON parse exception escapes the job method.
     */
    protected void resolveXxlParameters(String jsonStr, Date[] dates) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            Map<String, Object> map = JSONObject.parseObject(jsonStr);
            Object startTimeStr = map.get("startTime");
            if (startTimeStr != null) {
                if (StringUtil.isNotBlank(startTimeStr.toString())) {
                    dates[0] = DateUtil.parseDate(startTimeStr.toString(), "yyyy-MM-dd HH:mm:ss");
                }
            }
            Object endTimeStr = map.get("endTime");
            if (endTimeStr != null) {
                if (StringUtil.isNotBlank(endTimeStr.toString())) {
                    dates[1] = DateUtil.parseDate(endTimeStr.toString(), "yyyy-MM-dd HH:mm:ss");
                }
            }
        }
    }
}
