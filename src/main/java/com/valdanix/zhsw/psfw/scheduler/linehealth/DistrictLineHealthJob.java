/*
 * Daily XXL-JOB handler, run at 01:00 by its cron, that computes drainage-network district health
 * for the tenant id passed as the job parameter.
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
public class DistrictLineHealthJob {

    @Resource
    private LineHealthService lineHealthService;

    @XxlJob(value = "districtPipelineHealth", jobDesc = "排水管网片区健康度计算", jobCron = "0 0 1 1/1 * ?", author = "devA")
    public ReturnT<String> districtPipelineHealth(String param) {
        // The tenant id is required here: a blank parameter fails the run without calling the
        // service.
        if (!StringUtils.hasText(param)) {
            return ReturnT.FAIL;
        }
        log.info("接收租户ID:{}", param);
        Boolean success = lineHealthService.districtPipelineHealth(param);
        return success ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

}
