/*
 * Runs a daily water balance analysis for one configured tenant, either for yesterday or for each
 * day of an inclusive date range taken from the scheduler's JSON parameter. The handler first
 * fills a two-slot date array through resolveXxlParameters and rejects the run when exactly one
 * bound is set. It then calls the analysis service once per day. Any exception stops the loop and
 * is stored under the tenant id, so the scheduler gets a failing result that carries the message
 * as JSON.
 */
package com.valdanix.zhsw.psfw.scheduler.waterbalanceanalysis;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.valdanix.zhsw.psfw.service.waterbalanceanalysis.WaterBalanceAnalysisService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.valdanix.zhsw.psfw.util.JsonMapperUtil;
import com.valdanix.zhsw.psfw.util.StringUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WaterBalanceAnalysisJob {
    private static final Logger log = LoggerFactory.getLogger(WaterBalanceAnalysisJob.class);
    /**
     * Handler name under which the XXL-Job scheduler finds this method; the annotation below reads
     * it.
     */
    private static final String JOB_ID = "novaWaterBalanceAnalysis";
    @Resource
    private WaterBalanceAnalysisService waterBalanceAnalysisService;

    //租户id，通过配置取得
    @Value("${UMS_TENANT_ID:tenant-id-placeholder}")
    private String tenantId;

    /**
     * Fires at 02:00 every day; the common attribute shows a sample parameter with the startTime
     * and endTime keys in yyyy-MM-dd form.
     */
    @XxlJob(value = JOB_ID, jobDesc = "水平衡分析", jobCron = "0 0 2 * * ?", common= "{\"startTime\":\"2024-07-01\", \"endTime\":\"2024-07-08\"}", author = "devA")
    public ReturnT<String> novaWaterBalanceAnalysis(String param) {
        long jobStartTimestamp = System.currentTimeMillis();
        log.info("==>novaWaterBalanceAnalysisJobHandler start");
        Map<String, String> errorMap = Maps.newLinkedHashMap();
        // Index 0 receives the start date and index 1 the end date; both stay null when the
        // parameter is empty or lacks the keys.
        Date[] dates = new Date[2];
        resolveXxlParameters(param, dates);
        Date startTime = dates[0];
        Date endTime = dates[1];
        // Both null means the default one-day run, and both set means a range; only a single bound
        // is refused.
        if ((startTime == null && endTime != null) || (startTime != null && endTime == null)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "开始时间、结束时间必须同时有");
        }
        try {
            if (startTime != null) {
                // Both ends are included: an end two days after the start gives three service
                // calls. When the start is after the end, the body never runs and the job reports
                // success.
                while (startTime.compareTo(endTime) <= 0) {
                    waterBalanceAnalysisService.novaData(startTime, tenantId);
                    startTime = DateUtil.addDaysToDate(startTime, 1);
                }
            } else {
                // With no range, the day analysed is the one before the current moment.
                waterBalanceAnalysisService.novaData(DateUtil.addDaysToDate(new Date(), -1), tenantId);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            errorMap.put(tenantId, e.getMessage());
        }
        long jobEndTimestamp = System.currentTimeMillis();
        log.error("==>novaWaterBalanceAnalysisJobHandler finished" + jobEndTimestamp + " 耗时(ms)：" + (jobEndTimestamp - jobStartTimestamp));
        // The map can hold at most the one tenant entry, so it is non-empty only when the try
        // block threw.
        if (CollectionUtil.isNotEmpty(errorMap)) {
            return new ReturnT<>(ReturnT.FAIL_CODE, JsonMapperUtil.toJson(errorMap));
        }
        return ReturnT.SUCCESS;
    }

    /**
     * 参数化调度中心参数
     */
    protected void resolveXxlParameters(String jsonStr, Date[] dates) {
        // A null or empty parameter leaves both slots null. A missing or blank key leaves its own
        // slot untouched. Values go through toString, so non-string JSON values are parsed from
        // their text.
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
