/*
 * Runs the monthly water superposition summary for one configured tenant. It first works out a
 * time window: bounds come from the optional JSON job parameter, or else from a stored per-tenant
 * job record and the current time. It then passes that window to a district month service and a
 * large-consumer month service in turn. Only if both succeed does it save the window end as the
 * record's next resume point. The outcome goes back to XXL-Job as SUCCESS or as FAIL with the
 * error text.
 */
package com.valdanix.zhsw.psfw.scheduler.waterSuperpositionAnalysis;

import cn.hutool.core.lang.UUID;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisDistrictMonthService;
import com.valdanix.zhsw.psfw.service.watersuperpositionanalysis.IWaterSuperpositionAnalysisLargeConsumerMonthService;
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
public class WaterSuperpositionAnalysisMonthJob {
    private static final Logger log = LoggerFactory.getLogger(WaterSuperpositionAnalysisMonthJob.class);
    private static final String JOB_ID = "waterSuperpositionAnalysisMonth";

    @Resource
    private IWaterSuperpositionAnalysisDistrictMonthService waterSuperpositionAnalysisDistrictMonthService;
    @Resource
    private IWaterSuperpositionAnalysisLargeConsumerMonthService waterSuperpositionAnalysisLargeConsumerMonthService;
    @Resource
    private IJobRecordService jobRecordService;
    /**
     * Single tenant for every run, taken from the UMS_TENANT_ID property, with a placeholder
     * default when the property is absent.
     */
    @Value("${UMS_TENANT_ID:your-tenant-id}")
    private String tenantId;

    /**
     * Runs at 00:05 on the first day of each month.
     */
    @XxlJob(value = "waterSuperpositionAnalysisMonthy", jobDesc = "水叠加分析-月汇总", jobCron = "0 5 0 1 * ?", common = "{\"startTime\":\"2024-07-01\", \"endTime\":\"2024-07-08\"}", author = "author_b")
    public ReturnT<String> waterSuperpositionAnalysisMonthy(String param) {
        long jobStartTimestamp = System.currentTimeMillis();
        log.info("==>waterSuperpositionAnalysisMonthy start");
        Map<String, String> errorMap = Maps.newLinkedHashMap();
        // Slot 0 holds the start and slot 1 the end; each stays null unless the parameter supplies
        // it.
        Date[] dates = new Date[2];
        // Runs before the try block, so a malformed parameter ends the handler with an exception
        // rather than a FAIL result.
        resolveXxlParameters(param, dates);
        JobRecordVo jobRecord = jobRecordService.get(tenantId,JOB_ID);
        // First run for this tenant and job name: a record is saved with lastRuntime set to now,
        // then mirrored into a JobRecordVo so the later update targets the same id.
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
        // Without a startTime, resumes from the stored lastRuntime with no truncation; the first
        // ever run starts from the record created just above at now.
        Date startTime = Objects.isNull(dates[0]) ? DateUtil.localDateTimeToDate(jobRecord.getLastRuntime()) : dates[0];
        // Without an endTime, the window closes at the moment of the run.
        Date endTime = Objects.isNull(dates[1]) ? DateUtil.localDateTimeToDate(LocalDateTime.now()) : dates[1];
        try {
            // Both services receive the same bounds and tenant; if the district service throws,
            // the large-consumer service is not called for this run.
            waterSuperpositionAnalysisDistrictMonthService.runJob(startTime, endTime, tenantId);
            waterSuperpositionAnalysisLargeConsumerMonthService.runJob(startTime, endTime, tenantId);
            // Advances the resume point only when both month services finish without an exception;
            // otherwise the window is repeated next month.
            jobRecord.setLastRuntime(DateUtil.dateToLocalDateTime(endTime));
            jobRecordService.update(jobRecord);
        } catch (Exception ex) {
            log.error(ex.getMessage(), ex);
            // A failure is reported back to the scheduler as FAIL with the message keyed by
            // tenant.
            errorMap.put(tenantId, ex.getMessage());
        }
        // Elapsed time covers the parameter parsing, the record lookup and both service calls.
        long jobEndTimestamp = System.currentTimeMillis();
        log.error("==>waterSuperpositionAnalysisMonthy finished" + jobEndTimestamp + " 耗时(ms)：" + (jobEndTimestamp - jobStartTimestamp));
        // errorMap is only filled in the catch block, so any entry means this run failed.
        if (CollectionUtil.isNotEmpty(errorMap)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, JsonMapperUtil.toJson(errorMap));
        } else {
            return ReturnT.SUCCESS;
        }
    }

    /**
     * Parses month-level bounds; missing or blank keys leave the slot null for the caller's
     * defaults.
     */
    protected void resolveXxlParameters(String jsonStr, Date[] dates) {
        if (StringUtil.isNotEmpty(jsonStr)) {
            // fastjson yields a JSONObject, which is used here as a plain Map; a string that is
            // not a JSON object throws at this point.
            Map<String, Object> map = JSONObject.parseObject(jsonStr);
            Object startTimeStr = map.get("startTime");
            if (startTimeStr != null) {
                if (StringUtil.isNotBlank(startTimeStr.toString())) {
                    // Pattern yyyy-MM, for example 2024-07, so the day-level example in the
                    // annotation's common text would not match this pattern.
                    dates[0] = DateUtil.parseDate(startTimeStr.toString(), "yyyy-MM");
                }
            }
            Object endTimeStr = map.get("endTime");
            if (endTimeStr != null) {
                if (StringUtil.isNotBlank(endTimeStr.toString())) {
                    dates[1] = DateUtil.parseDate(endTimeStr.toString(), "yyyy-MM");
                }
            }
        }
    }
}
