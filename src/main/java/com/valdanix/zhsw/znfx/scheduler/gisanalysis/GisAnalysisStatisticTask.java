/*
 * An XXL-JOB handler that takes a tenant as the job parameter and runs five pipe-network
 * diagnostics for it through GisAnalysisService. It stores their combined results as one
 * GisAnalysisDTO in Redis under a key built from that tenant. Four checks receive the same request
 * object carrying the tenant and line type 1, while the inverse-slope check receives only the raw
 * parameter. An exception in any check skips the Redis write and is logged, and the job still
 * returns success to the scheduler.
 */
package com.valdanix.zhsw.znfx.scheduler.gisanalysis;

import com.valdanix.zhsw.znfx.dto.request.gisanalysis.GisAnalysisReqDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.AbnormalFlowDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ClosedLoopDataDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.ConcatAnalyseLineListDto;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.GisAnalysisDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.InverseSlopeDTO;
import com.valdanix.zhsw.znfx.dto.response.gisanalysis.LargeToSmallDTO;
import com.valdanix.zhsw.znfx.service.gisanalysis.GisAnalysisService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * @Description: gis诊断任务线程
 */
@Component
public class GisAnalysisStatisticTask {

    private static final Logger log = LoggerFactory.getLogger(GisAnalysisStatisticTask.class);

    @Resource
    private GisAnalysisService gisAnalyzeService;

    @Resource
    private RedisTemplate<String, GisAnalysisDTO> redisTemplate;

    /**
     * 每天0:05执行管网智能诊断统计，结果写入redis
     * @return
     */
    @XxlJob(value = "gisAnalysisStatistic", jobDesc = "管网智能诊断统计", jobCron = "0 5 0 * * ?", author = "jdoe")
    public ReturnT<String> gisAnalysisStatistic(String param) {

        try {
            GisAnalysisDTO statisticDTO = new GisAnalysisDTO();
            //查询所有类型
            GisAnalysisReqDTO dto = new GisAnalysisReqDTO();
            // Set once and shared by the isolated area, ring network, abnormal flow and
            // large-to-small checks.
            dto.setLineType(1);
            // The parameter is used as given, with no fallback: a null value reaches the services
            // and also becomes the key suffix, giving gis_analysis_statistic:null.
            dto.setTenantId(param);
            //孤立区域
            List<List<ConcatAnalyseLineListDto>> isolatedArea = gisAnalyzeService.isolatedArea(dto);
            //查询管线清单 查询环网管网
            List<ClosedLoopDataDto> ringPipeNetwork = gisAnalyzeService.ringPipeNetwork(dto);
            //管线倒坡检测
            List<InverseSlopeDTO> inverseSlopeAnalyse = gisAnalyzeService.inverseSlopeAnalyse(param);
            //异常流向
            AbnormalFlowDTO abnormalFlow = gisAnalyzeService.abnormalFlow(dto);
            //大管接小管
            List<LargeToSmallDTO> largeTube = gisAnalyzeService.largeTube(dto);
            statisticDTO.setInverseSlopeAnalyse(inverseSlopeAnalyse);
            statisticDTO.setAbnormalFlow(abnormalFlow);
            statisticDTO.setIsolatedArea(isolatedArea);
            statisticDTO.setLargeTube(largeTube);
            statisticDTO.setRingPipeNetwork(ringPipeNetwork);
            // Replaces the previous run's entry for the same tenant, e.g. param "t1" writes key
            // gis_analysis_statistic:t1; no expiry is set by this call, so the value stays until
            // the next write.
            redisTemplate.opsForValue().set("gis_analysis_statistic:"+param,statisticDTO);
        } catch (Exception e) {
            // Only the message is logged, without the stack trace, and control falls through to
            // return SUCCESS, so the scheduler sees SUCCESS whether or not the results were
            // stored.
            log.error("check expire license happened error,the error msg is {}", e.getMessage());
        }
        return ReturnT.SUCCESS;
    }
}
