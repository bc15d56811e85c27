/*
 * Pulls daily weather data for one configured tenant through the weather day data service, either
 * for yesterday or for an inclusive date range taken from the scheduler's JSON parameter. Before
 * pulling, it makes sure a job record exists for this tenant and job name, and it creates one
 * stamped with the current time on the first run. Parameter parsing and the both-or-neither date
 * check come first. Any exception from the pull is logged, stored under the tenant id and returned
 * as a failing result with a JSON message.
 */
package com.valdanix.zhsw.psfw.scheduler.weather;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.service.weather.WeatherDayDataService;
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
public class WaterDayDataJob {
    private static final Logger log = LoggerFactory.getLogger(WaterDayDataJob.class);
    /**
     * Used both as the scheduler handler name and as the name of the job record looked up and
     * created below.
     */
    private static final String JOB_ID = "pullWeatherDayData";
    @Resource
    private WeatherDayDataService weatherDayDataService;

    @Resource
    private IJobRecordService jobRecordService;

    //租户id，通过配置取得
    @Value("${UMS_TENANT_ID:tenant-id-placeholder}")
    private String tenantId;

    /**
     * Fires at 01:00 every day; the common attribute shows the expected startTime and endTime
     * keys.
     */
    @XxlJob(value = JOB_ID, jobDesc = "和风天气-日", jobCron = "0 0 1 * * ?", common= "{\"startTime\":\"2024-07-01\", \"endTime\":\"2024-07-08\"}", author = "devA")
    public ReturnT<String> pullWeatherDayDataJobHandler(String param) {
        long jobStartTimestamp = System.currentTimeMillis();
        log.info("==>pullWeatherDayDataJobHandler start");
        Map<String, String> errorMap = Maps.newLinkedHashMap();
        Date[] dates = new Date[2];
        resolveXxlParameters(param, dates);
        Date startTime = dates[0];
        Date endTime = dates[1];
        // This return comes before the job record check, so a rejected run never creates a record.
        if ((startTime == null && endTime != null) || (startTime != null && endTime == null)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "开始时间、结束时间必须同时有");
        }

        //判断是否需要初始化添加记录
        JobRecordVo jobRecord = jobRecordService.get(tenantId, JOB_ID);
        if (Objects.isNull(jobRecord)) {
            JobRecordDto jobRecordDto = new JobRecordDto();
            jobRecordDto.setTenantId(tenantId);
            jobRecordDto.setLastRuntime(LocalDateTime.now());
            jobRecordDto.setName(JOB_ID);
            jobRecordService.save(jobRecordDto);
        }
        try {
            if (startTime != null) {
                // The whole range goes to the service in one call; how it walks the days and
                // whether the end is included is decided there.
                weatherDayDataService.pullWeatherDayData(tenantId, startTime, endTime);
            } else {
                // With no range, start and end are the same date, one day before the current
                // moment.
                Date date = DateUtil.addDaysToDate(new Date(), -1);
                weatherDayDataService.pullWeatherDayData(tenantId, date, date);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            errorMap.put(tenantId, e.getMessage());
        }
        long jobEndTimestamp = System.currentTimeMillis();
        log.error("==>pullWeatherDayDataJobHandler finished" + jobEndTimestamp + " 耗时(ms)：" + (jobEndTimestamp - jobStartTimestamp));
        // The record lookup and save sit outside the try, so their failures reach the scheduler as
        // exceptions and never land in this map.
        if (CollectionUtil.isNotEmpty(errorMap)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, JsonMapperUtil.toJson(errorMap));
        }
        return ReturnT.SUCCESS;
    }

    /**
     * 参数化调度中心参数
     */
    protected void resolveXxlParameters(String jsonStr, Date[] dates) {
        // Fills the caller's array in place, with slot 0 from startTime and slot 1 from endTime,
        // each parsed with pattern yyyy-MM-dd. A null or empty parameter skips parsing, and absent
        // or blank keys leave their slot null.
        if (StringUtil.isNotEmpty(jsonStr)) {
            Map<String, Object> map = JSONObject.parseObject(jsonStr);
            Object startTimeStr = map.get("startTime");
            if (startTimeStr != null && StringUtil.isNotBlank(startTimeStr.toString())) {
                dates[0] = DateUtil.parseDate(startTimeStr.toString(), "yyyy-MM-dd");
            }
            Object endTimeStr = map.get("endTime");
            if (endTimeStr != null && StringUtil.isNotBlank(endTimeStr.toString())) {
                dates[1] = DateUtil.parseDate(endTimeStr.toString(), "yyyy-MM-dd");
            }
        }
    }
}
