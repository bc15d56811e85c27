/*
 * Computes monthly maintenance statistics for drainage facilities, pump stations and rural sewage
 * stations, each on its own one-minute cron. Every handler loads all tenants and returns SUCCESS
 * early if there are none. Otherwise it builds a date string from the current time once and passes
 * it with each tenant to its statistic service. The three handlers are independent and share only
 * the injected services.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.DrainageFacilityMonthStatisticService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.PumpStationMonthStatisticService;
import com.valdanix.zhsw.xcgl.service.api.patrol.statistic.RuralSewageStationMonthStatisticService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 巡查统计job
 */
@Component
public class PatrolStatisticJob {
    private static final Logger log = LoggerFactory.getLogger(PatrolStatisticJob.class);

    @Autowired
    private SystemConfigService systemConfigService;
    @Autowired
    private DrainageFacilityMonthStatisticService drainageFacilityMonthStatisticService;
    @Autowired
    private PumpStationMonthStatisticService pumpStationMonthStatisticService;
    @Autowired
    private RuralSewageStationMonthStatisticService ruralSewageStationMonthStatisticService;

    /**
     * 每1分钟运行一次,排水设施养护作业月统计
     */
    @XxlJob(value = "drainageFacilityMothStatistic", jobDesc = "排水设施养护作业月统计", jobCron = "0 0/1 * * * ?"
            , author = "devuser", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION"
            , triggerStatus = "1")
    public ReturnT<String> drainageFacilityMothStatistic(String param) {
        // FIRST routing and SERIAL_EXECUTION blocking keep the job on one executor and queue a
        // trigger behind a run still in progress. This stops the one-minute cron from starting
        // overlapping calculations for the same period.
        log.error("-------------------------排水设施养护作业月统计计算开始-----------------------------");
        long start = System.currentTimeMillis();
        Set<String> tenants = systemConfigService.getTenantAll();
        // CollUtil.isEmpty covers both null and empty sets, so a missing tenant list returns
        // SUCCESS instead of failing in the loop.
        if (CollUtil.isEmpty(tenants)) {
            log.error("-------------------------没有租户数据,排水设施养护作业月统计计算结束,耗时{}ms.-----------------------------",
                    DateUtil.spendMs(start));
            return ReturnT.SUCCESS;
        }
        // The date is formatted once before the loop as year and month. Every tenant in one run
        // therefore gets the same period, even if the run crosses a month boundary, and the
        // service is called with the current month on every trigger.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM");
        for (String tenantId : tenants) {
            // A failure for one tenant propagates out of the handler, which skips later tenants
            // and the SUCCESS return.
            drainageFacilityMonthStatisticService.generateStatisticData(tenantId, date);
        }
        log.error("-------------------------排水设施养护作业月统计计算结束,耗时{}ms.-----------------------------",
                DateUtil.spendMs(start));
        return ReturnT.SUCCESS;
    }

    /**
     * 每1分钟运行一次,泵站养护作业月统计
     */
    @XxlJob(value = "pumpStationMothStatistic", jobDesc = "泵站养护作业月统计", jobCron = "0 0/1 * * * ?"
            , author = "devuser", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION"
            , triggerStatus = "1")
    public ReturnT<String> pumpStationMothStatistic(String param) {
        // Follows the same flow as the drainage handler, but calls the pump station service.
        log.error("-------------------------泵站养护作业月统计计算开始-----------------------------");
        long start = System.currentTimeMillis();
        Set<String> tenants = systemConfigService.getTenantAll();
        if (CollUtil.isEmpty(tenants)) {
            log.error("-------------------------没有租户数据,泵站养护作业月统计计算结束,耗时{}ms.-----------------------------",
                    DateUtil.spendMs(start));
            return ReturnT.SUCCESS;
        }
        // The date is again year and month, formatted once per run so all tenants share it.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM");
        for (String tenantId : tenants) {
            pumpStationMonthStatisticService.generateStatisticData(tenantId, date);
        }
        log.error("-------------------------泵站养护作业月统计计算结束,耗时{}ms.-----------------------------",
                DateUtil.spendMs(start));
        return ReturnT.SUCCESS;
    }

    /**
     * 每1分钟运行一次,农村生活污水处理站月统计
     */
    @XxlJob(value = "ruralSewageStationMothStatistic", jobDesc = "农村生活污水处理站月统计", jobCron = "0 0/1 * * * ?"
            , author = "devuser", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION"
            , triggerStatus = "1")
    public ReturnT<String> ruralSewageStationMothStatistic(String param) {
        log.error("-------------------------农村生活污水处理站月统计计算开始-----------------------------");
        long start = System.currentTimeMillis();
        Set<String> tenants = systemConfigService.getTenantAll();
        if (CollUtil.isEmpty(tenants)) {
            log.error("-------------------------没有租户数据,农村生活污水处理站月统计计算结束,耗时{}ms.-----------------------------",
                    DateUtil.spendMs(start));
            return ReturnT.SUCCESS;
        }
        // Unlike the other two handlers, this one formats year, month and day, so the service
        // receives the current day rather than only the month.
        String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd");
        for (String tenantId : tenants) {
            // Tenants run in sequence with the same date string. An exception here stops the loop
            // the same way as in the other handlers.
            ruralSewageStationMonthStatisticService.generateStatisticData(tenantId, date);
        }
        log.error("-------------------------农村生活污水处理站月统计计算结束,耗时{}ms.-----------------------------",
                DateUtil.spendMs(start));
        // SUCCESS is reached only after every tenant has finished without throwing.
        return ReturnT.SUCCESS;
    }
}
