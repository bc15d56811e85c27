/*
 * Four XXL-JOB handlers, each scheduled daily at 01:00, that pass an optional tenant id from the
 * job parameter to a LineHealthService computation. Each maps the Boolean the service returns to
 * SUCCESS or FAIL.
 */
package com.valdanix.zhsw.psfw.scheduler.linehealth;

import com.valdanix.zhsw.psfw.service.linehealth.LineHealthService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class LineHealthJob {

    @Resource
    private LineHealthService lineHealthService;

    @XxlJob(value = "pipelineHealthAssessment", jobDesc = "排水管网健康度计算", jobCron = "0 0 1 1/1 * ?", author = "devA")
    public ReturnT<String> pipelineHealthAssessment(String param) {
        // Unlike the district job, a blank parameter is allowed here and reaches the service as a
        // null tenant id.
        String tenantId = null;
        if (StringUtils.hasText(param)) {
            tenantId = param;
            log.info("接收租户ID:{}", tenantId);
        }
        Boolean success = lineHealthService.pipelineHealthAssessment(tenantId);
        return success ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

    @XxlJob(value = "pipelineExplosionAssessment", jobDesc = "供水管网爆管率计算", jobCron = "0 0 1 1/1 * ?", author = "devA")
    public ReturnT<String> pipelineExplosionAssessment(String param) {
        // Same handling of a blank parameter as a null tenant id, but the tenant id is not logged.
        String tenantId = null;
        if (StringUtils.hasText(param)) {
            tenantId = param;
        }
        Boolean success = lineHealthService.pipelineExplosionAssessment(tenantId);
        return success ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

    @XxlJob(value = "assessment", jobDesc = "模型计算", jobCron = "0 0 1 1/1 * ?", author = "devB")
    public ReturnT<String> assessment(String param) {
        // Same handling of a blank parameter as a null tenant id; the service result alone decides
        // the job status.
        String tenantId = null;
        if (StringUtils.hasText(param)) {
            tenantId = param;
        }
        Boolean success = lineHealthService.assessment(tenantId);
        return success ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

}
