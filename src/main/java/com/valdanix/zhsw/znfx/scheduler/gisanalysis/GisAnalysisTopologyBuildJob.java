/*
 * An XXL-JOB handler that rebuilds the GIS topology for one tenant every six minutes (minutes 0,
 * 6, …, 54 of each hour) by calling initRegion on the topology service. The tenant comes from the
 * job parameter, or from the UMS_TENANT_ID property when the parameter is null or empty.
 * Exceptions from initRegion are not caught here, so they go to the job framework instead of
 * reaching the SUCCESS return.
 */
package com.valdanix.zhsw.znfx.scheduler.gisanalysis;

import com.valdanix.zhsw.znfx.service.gisanalysis.impl.GisAnalyzeTopologyServiceImpl;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description: gis诊断-构建拓扑图
 */
@Component
public class GisAnalysisTopologyBuildJob {
    private static final Logger log = LoggerFactory.getLogger(GisAnalysisTopologyBuildJob.class);

    @Resource
    GisAnalyzeTopologyServiceImpl gisAnalyzeTopologyService;

    /**
     * Resolved from the UMS_TENANT_ID property when the bean is created; the placeholder has no
     * default value.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    /**
     * 定时刷新拓扑图
     *
     * @param param 租户id，为空时使用默认租户
     * @return
     */
    @XxlJob(value = "gisAnalysisTopologyBuild", jobDesc = "gisAnalysisTopologyBuild定時刷新拓扑图", jobCron = "0 0/6 * * * ?", author = "asmith")
    public ReturnT<String> buildTopology(String param) {
        // Null or an empty string falls back to the configured tenant.
        if (Objects.isNull(param) || param.isEmpty()) {
            param = tenantId;
        }
        log.info("GIS拓扑图定时刷新============" + LocalDateTime.now());
        // The success log line after this call is written only if initRegion returns without
        // throwing.
        gisAnalyzeTopologyService.initRegion(param);
        log.info("GIS拓扑图定时刷新成功============" + LocalDateTime.now());
        return ReturnT.SUCCESS;
    }
}
