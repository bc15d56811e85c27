/*
 * Every minute, when the sync.jobObject.scheduler property is true, walks all tenants and asks
 * PatrolJobObjectService to generate sync objects for each. Spring's own scheduler triggers it,
 * not the job platform used by the other jobs.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.BooleanUtil;

import com.valdanix.zhsw.xcgl.service.api.patrol.config.PatrolJobObjectService;
import com.valdanix.zhsw.xcgl.service.api.patrol.config.SystemConfigService;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * @Description 定时任务-生成同步对象
 */
@Component
public class PatrolJobObjectSyncSchedule {
    private static final Logger log = LoggerFactory.getLogger(PatrolJobObjectSyncSchedule.class);

    @Autowired
    private PatrolJobObjectService patrolJobObjectService;
    @Autowired
    private SystemConfigService systemConfigService;
    /**
     * No default is given, so the property must be defined or startup fails. A value of false
     * leaves the bean loaded but makes every run do nothing.
     */
    @Value("${sync.jobObject.scheduler}")
    private Boolean scheduler;

    /**
     * 每分钟执行一次 生成同步对象
     */
    @Scheduled(fixedDelay = 1 * 60 * 1000)
    public void generateSyncObject() {
        // fixedDelay counts 60 000 ms from the end of the previous run, so runs never overlap.
        // isTrue treats null as false, so only an explicit true enables the work.
        if (BooleanUtil.isTrue(scheduler)) {
            log.info("-------------------------开始生成同步对象-----------------------------");
            long start = System.currentTimeMillis();
            Set<String> tenants = systemConfigService.getTenantAll();
            // A null or empty tenant set ends the run early after logging the elapsed time.
            if (CollUtil.isEmpty(tenants)) {
                log.info("-------------------------没有租户数据,结束生成同步对象,耗时{}ms.-----------------------------",
                        DateUtil.spendMs(start));
                return;
            }
            for (String tenantId : tenants) {
                // Tenants are handled one after another. An exception here aborts the remaining
                // tenants for this run, and the next run still starts a minute after this one
                // ends.
                patrolJobObjectService.generateSyncObject(tenantId);
            }
            log.info("-------------------------结束生成同步对象,耗时{}ms.-----------------------------", DateUtil.spendMs(start));
        }
    }
}
