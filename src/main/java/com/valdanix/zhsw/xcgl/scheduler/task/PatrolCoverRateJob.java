/*
 * Holds two XXL-JOB handlers that compute patrol coverage rates through PatrolTaskObjectService:
 * patrolCoverRate every five minutes and reCalcPatrolCoverRate every twenty minutes. Each wraps a
 * single service call in start and elapsed-time log lines at error level. Each returns SUCCESS
 * whenever that call returns normally, so the returned status carries nothing about what was
 * calculated.
 */
package com.valdanix.zhsw.xcgl.scheduler.task;

import cn.hutool.core.date.DateUtil;

import com.google.common.collect.Sets;
import com.valdanix.zhsw.xcgl.service.api.patrol.task.PatrolTaskObjectService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PatrolCoverRateJob {

    private static final Logger log = LoggerFactory.getLogger(PatrolCoverRateJob.class);

    @Resource
    private PatrolTaskObjectService taskObjectService;

    @XxlJob(value = "patrolCoverRate", jobDesc = "巡查计算覆盖率",
            jobCron = "0 0/5 * * * ?",
            // 每5分钟执行一次
            author = "devA", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION", triggerStatus = "1")
    public ReturnT<String> patrolCoverRate(String param) {
        log.error("-------------------------开始计算覆盖率-----------------------------");
        long start = System.currentTimeMillis();
        // Every run passes a new empty set and false; what these select is decided inside
        // handleCalculateCoverRate.
        taskObjectService.handleCalculateCoverRate(Sets.newHashSet(), Boolean.FALSE);
        log.error("-------------------------结束计算覆盖率,耗时{}ms.-----------------------------", DateUtil.spendMs(start));
        return ReturnT.SUCCESS;
    }

    @XxlJob(value = "reCalcPatrolCoverRate", jobDesc = "巡查补算覆盖率",
            jobCron = "0 0/20 * * * ?",
            // 每20分钟执行一次
            author = "devA", executorRouteStrategy = "FIRST", executorBlockStrategy = "SERIAL_EXECUTION", triggerStatus = "1")
    public ReturnT<String> reCalcPatrolCoverRate(String param) {
        log.error("-------------------------开始补算覆盖率-----------------------------");
        long start = System.currentTimeMillis();
        // SERIAL_EXECUTION makes a trigger that arrives while a recalculation is still running
        // wait, instead of starting a second one alongside it.
        taskObjectService.reCalculateCoverRate(Sets.newHashSet());
        log.error("-------------------------结束补算覆盖率,耗时{}ms.-----------------------------", DateUtil.spendMs(start));
        return ReturnT.SUCCESS;
    }

}
