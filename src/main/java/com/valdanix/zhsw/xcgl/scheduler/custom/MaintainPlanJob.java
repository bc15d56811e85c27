/*
 * Drives the yearly and weekly maintenance plans on a timer. Two handlers generate plans every ten
 * minutes and two update plan status every minute. Each handler fetches the full tenant set from
 * SystemConfigService and passes every tenant, with the current date, to the year or week plan
 * service. The handlers share no state beyond the injected services, which do all the work.
 */
package com.valdanix.zhsw.xcgl.scheduler.custom;

import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanWeekService;
import com.valdanix.zhsw.xcgl.service.api.patrol.custom.MaintainPlanYearService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDate;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 年度养护计划/周养护计划job
 */
@Component
public class MaintainPlanJob {
    private static final Logger log = LoggerFactory.getLogger(MaintainPlanJob.class);

    @Autowired
    private MaintainPlanYearService maintainPlanYearService;
    @Autowired
    private MaintainPlanWeekService maintainPlanWeekService;
    @Autowired
    private SystemConfigService systemConfigService;

    /**
     * 每10分钟运行一次
     */
    @XxlJob(value = "maintainPlanYearGenerate", jobCron = "0 0/10 * * * ? *", jobDesc = "年度养护-生成",
            author = "ZHSW-XCGL-CUSTOM", triggerStatus = "1")
    public ReturnT<String> maintainPlanYearGenerate(String param) {
        // The start time feeds the elapsed-milliseconds figure in the closing log line.
        long start = System.currentTimeMillis();
        Set<String> tenantIds = systemConfigService.getTenantAll();
        // An empty tenant set skips the loop, so the run only logs its duration and still returns
        // SUCCESS.
        for (String tenantId : tenantIds) {
            log.error("年度养护-生成task开始,租户id:{},", tenantId);
            // LocalDate.now() is read once per tenant, so a run that crosses midnight hands later
            // tenants the next day. An exception from the service ends the loop, leaving later
            // tenants unprocessed until the next trigger and skipping the SUCCESS return.
            maintainPlanYearService.generatePlanYear(tenantId, LocalDate.now());
        }
        log.error("年度养护-生成task结束,耗时:{}ms,", (System.currentTimeMillis() - start));
        return ReturnT.SUCCESS;
    }

    /**
     * 每1分钟运行一次
     */
    @XxlJob(value = "maintainPlanYearChangeStatus", jobCron = "0 0/1 * * * ? *", jobDesc = "年度养护-修改状态",
            author = "ZHSW-XCGL-CUSTOM", triggerStatus = "1")
    public ReturnT<String> maintainPlanYearChangeStatus(String param) {
        long start = System.currentTimeMillis();
        Set<String> tenantIds = systemConfigService.getTenantAll();
        for (String tenantId : tenantIds) {
            log.error("年度养护-修改状态task开始,租户id:{},", tenantId);
            // Status changes run on a one-minute Quartz cron, ten times as often as generation.
            // They use the same tenant loop and fail the same way.
            maintainPlanYearService.changeStatus(tenantId, LocalDate.now());
        }
        log.error("年度养护-修改状态task结束,耗时:{}ms,", (System.currentTimeMillis() - start));
        return ReturnT.SUCCESS;
    }

    /**
     * 每10分钟运行一次
     */
    @XxlJob(value = "maintainPlanWeekGenerate", jobCron = "0 0/10 * * * ? *", jobDesc = "周养护-生成",
            author = "ZHSW-XCGL-CUSTOM", triggerStatus = "1")
    public ReturnT<String> maintainPlanWeekGenerate(String param) {
        long start = System.currentTimeMillis();
        Set<String> tenantIds = systemConfigService.getTenantAll();
        for (String tenantId : tenantIds) {
            log.error("周养护-生成task开始,租户id:{},", tenantId);
            // Week generation mirrors year generation and differs only in calling the week plan
            // service.
            maintainPlanWeekService.generatePlanWeek(tenantId, LocalDate.now());
        }
        log.error("周养护-生成task结束,耗时:{}ms,", (System.currentTimeMillis() - start));
        return ReturnT.SUCCESS;
    }

    /**
     * 每1分钟运行一次
     */
    @XxlJob(value = "maintainPlanWeekChangeStatus", jobCron = "0 0/1 * * * ? *", jobDesc = "周养护-修改状态",
            author = "ZHSW-XCGL-CUSTOM", triggerStatus = "1")
    public ReturnT<String> maintainPlanWeekChangeStatus(String param) {
        long start = System.currentTimeMillis();
        Set<String> tenantIds = systemConfigService.getTenantAll();
        for (String tenantId : tenantIds) {
            log.error("周养护-修改状态task开始,租户id:{},", tenantId);
            // Week status changes mirror the year status loop on the same one-minute cron.
            maintainPlanWeekService.changeStatus(tenantId, LocalDate.now());
        }
        log.error("周养护-修改状态task结束,耗时:{}ms,", (System.currentTimeMillis() - start));
        return ReturnT.SUCCESS;
    }
}
