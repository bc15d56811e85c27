/*
 * Runs two Spring @Scheduled jobs, separate from the XXL-JOB handlers. One regenerates sync
 * objects for every tenant once a minute, but only when the sync.jobObject.scheduler property is
 * true. The other runs the work-day statistics each night. Both only log timing and hand the work
 * to services.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.BooleanUtil;

import com.valdanix.zhsw.xcgl.service.WorkDayService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class PatrolSchedule {

    private static final Logger log = LoggerFactory.getLogger(PatrolSchedule.class);

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private SystemConfigService systemConfigService;
    @Autowired
    private WorkDayService workDayService;

    /**
     * Must be true for generateSyncObject to do anything; when it is false the method still fires
     * every minute but returns at once.
     */
    @Value("${sync.jobObject.scheduler}")
    private Boolean scheduler;


    /**
     * fixedDelay counts the 60000 ms from the end of the previous run, so a slow run pushes the
     * next one back instead of overlapping it.
     */
    @Scheduled(fixedDelay = 1000 * 60)

    public void generateSyncObject() {
        if (BooleanUtil.isTrue(scheduler)) {
            log.error("-------------------------开始生成同步对象-----------------------------");
            long start = System.currentTimeMillis();

            Set<String> tenants = systemConfigService.getTenantAll();
            if (CollUtil.isEmpty(tenants)) {
                log.error("-------------------------没有租户数据,结束生成同步对象,耗时{}ms.-----------------------------", DateUtil.spendMs(start));
                return;
            }
            // Tenants are handled one after another in the scheduler thread; an exception from one
            // tenant ends the run before the tenants after it.
            for (String tenantId : tenants) {
                patrolJobObjectService.generateSyncObject(tenantId);
            }
            log.error("-------------------------结束生成同步对象,耗时{}ms.-----------------------------", DateUtil.spendMs(start));

        }
    }

    /**
     * Cron fields are second, minute, hour, so this fires at 01:00:00 every day.
     */
    @Scheduled(cron = "0 0 1 * * ?")
    public void workDaySchedule() {
        long start = System.currentTimeMillis();
        log.error("工作日统计定时器 == 开始");
        workDayService.workDaySchedule(null);
        long end = System.currentTimeMillis();
        long cost = end - start;
        log.error("工作日统计定时器 == 结束 {}ms", cost);
    }

}
