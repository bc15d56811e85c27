/*
 * XXL-JOB handler that fires at second zero of every minute and hands the sending of drainage work
 * notices for the configured tenant to the notice config service.
 */
package com.valdanix.zhsw.psfw.scheduler.drainagetask;

import com.valdanix.zhsw.psfw.service.drainagetask.IDrainageTaskNoticeConfigService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * <p>Description:排水工单通知任务 </p>
 *
 */
@Component
public class DrainageTaskNoticeJob {

    private static final Logger log = LoggerFactory.getLogger(DrainageTaskNoticeJob.class);
    @Resource
    private IDrainageTaskNoticeConfigService drainageTaskNoticeConfigService;
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @XxlJob(value = "sendNotice", jobDesc = "发送排水作业通知（每分钟执行一次）", jobCron = "0 * * * * ?", author = "dev_b")
    public ReturnT<String> sendNotice(String param) throws Exception {
        log.info("-------------------------开始发送排水作业通知-----------------------------");
        // The method declares throws Exception, so a failure here skips the end log and the
        // SUCCESS return and reaches the job framework as an exception.
        drainageTaskNoticeConfigService.sendNotice(tenantId);
        log.info("-------------------------结束发送排水作业通知-----------------------------");
        return ReturnT.SUCCESS;
    }

}
