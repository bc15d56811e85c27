/*
 * Runs as an XXL-JOB handler at second zero of every minute and asks the plan-execution service to
 * send result notices for the one configured tenant.
 */
package com.valdanix.zhsw.psfw.scheduler.pumpmachineoneclickstartstop;

import com.valdanix.zhsw.psfw.service.api.pumpmachineoneclickstartstop.IPumpMachineExecutionPlanService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Decription : 预案执行结果通知
 */
@Component
public class PumpMachineExecutionPlanNoticeJob {
    private static final Logger log = LoggerFactory.getLogger(PumpMachineExecutionPlanNoticeJob.class);

    /**
     * Has no default value, unlike the water analysis jobs, which fall back to a placeholder.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @Resource
    private IPumpMachineExecutionPlanService pumpMachineExecutionPlanService;

    /**
     * 每1分钟触发一次，发送预案执行结果通知
     */
    @XxlJob(value = "sendPumpMachineExecutionPlanNotice", jobDesc = "发送预案执行结果通知", jobCron = "0 * * * * ?", author = "author_a")
    public ReturnT<String> sendPumpMachineExecutionPlanNotice(String param) {
        // The start and end markers are logged at error level. The call between them has no try,
        // so an exception from sendNotice skips both the end marker and the SUCCESS return.
        log.error("-------------------------开始发送预案执行结果通知-----------------------------");
        pumpMachineExecutionPlanService.sendNotice(tenantId);
        log.error("-------------------------结束发送预案执行结果通知-----------------------------");
        return ReturnT.SUCCESS;
    }
}
