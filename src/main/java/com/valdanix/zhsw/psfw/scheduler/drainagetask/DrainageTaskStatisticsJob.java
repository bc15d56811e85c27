/*
 * XXL-JOB handler that runs once a day at 01:00 and triggers the drainage work-order statistics
 * computation in the statistics service.
 */
package com.valdanix.zhsw.psfw.scheduler.drainagetask;

import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskStatisticsService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * <p>Description:工单统计定时器 </p>
 *
 */
@Component
public class DrainageTaskStatisticsJob {

    private static final Logger log = LoggerFactory.getLogger(DrainageTaskStatisticsJob.class);
    @Resource
    private IDrainageTaskStatisticsService drainageTaskStatisticsService;

    @XxlJob(value = "drainageTaskStatisticsJob", jobDesc = "作业工单统计定时器（每天凌晨执行一次）", jobCron = "0 0 1 * * ?", author = "dev_c")
    public ReturnT<String> drainageTaskStatisticsJob(String param) throws Exception {
        log.info("-------------------------开始排水作业工单统计-----------------------------");
        // No tenant id or job parameter is passed, so the handler's param is ignored and any
        // scoping is left to the service; an exception propagates and skips the end log.
        drainageTaskStatisticsService.drainageTaskStatisticsJob();
        log.info("-------------------------结束排水作业工单统计-----------------------------");
        return ReturnT.SUCCESS;
    }

}
