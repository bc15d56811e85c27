/*
 * Incrementally syncs drainage valve facilities from the JCSS facility service into the real-time
 * dynamic service once a day at 01:00. A job record keyed by tenant and job id stores the time of
 * the last completed sync. Each run asks for facilities of type DrainageValve, deleted ones
 * included, updated since that time. It hands them to drainageValveSync and only afterwards moves
 * the stored time forward.
 */
package com.valdanix.zhsw.psfw.scheduler.drainagevalverealtimedynamic;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordDto;
import com.valdanix.zhsw.psfw.dto.jobrecord.JobRecordVo;
import com.valdanix.zhsw.psfw.enums.JobIdEnum;
import com.valdanix.zhsw.psfw.service.drainagevalverealtimedynamic.IDrainageValveRealTimeDynamicService;
import com.valdanix.zhsw.psfw.service.jobrecord.IJobRecordService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * <p>Description:排放阀同步定时器 </p>
 *
 */
@Component
public class DrainageValveSyncJob {

    private static final Logger log = LoggerFactory.getLogger(DrainageValveSyncJob.class);
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @Resource
    private IJobRecordService jobRecordService;
    @Resource
    private IJcssService jcssService;
    @Resource
    private IDrainageValveRealTimeDynamicService drainageValveRealTimeDynamicService;

    /**
     * This value is both the lookup key and the saved record's name, so the two must stay equal
     * for the record to be found again.
     */
    private final static String JOB_ID = JobIdEnum.DRAINAGE_VALUE_SYNC_JOB.getKey();

    @XxlJob(value = "drainageValveSync", jobDesc = "排放阀同步定时器", jobCron = "0 0 1 * * ?", author = "dev_a")
    public ReturnT<String> drainageValveSync(String param) {
        log.info("-------------------------开始排放阀同步定时器-----------------------------");
        //查询上次同步时间
        JobRecordVo jobRecordVo = jobRecordService.get(tenantId, JOB_ID);
        // On the first run a record is created with the current time, so that run's query only
        // covers facilities updated from this moment on; the record is read back so that a stored
        // object is available for the later update.
        if (Objects.isNull(jobRecordVo)) {
            JobRecordDto jobRecordDto = new JobRecordDto();
            jobRecordDto.setTenantId(tenantId);
            jobRecordDto.setLastRuntime(LocalDateTime.now());
            jobRecordDto.setName(JOB_ID);
            jobRecordService.save(jobRecordDto);
            //重新查询
            jobRecordVo = jobRecordService.get(tenantId, JOB_ID);
        }
        FacilitySearchDTO facilitySearchDTO = new FacilitySearchDTO();
        facilitySearchDTO.setTypeCode("DrainageValve");
        facilitySearchDTO.setContainsDeleted(true);
        facilitySearchDTO.setUpdateTimeBegin(DateUtil.formatLocalDateTime(jobRecordVo.getLastRuntime(), "yyyy-MM-dd HH:mm:ss"));
        //查询排放阀设施
        LocalDateTime syncStartTime = LocalDateTime.now();
        Collection<FacilityDTO> facilityDtos = jcssService.getList(tenantId, facilitySearchDTO);
        if (CollectionUtil.isEmpty(facilityDtos)) {
            // An empty result returns without touching the record, so the next run queries from
            // the same earlier time again.
            return ReturnT.SUCCESS;
        }
        drainageValveRealTimeDynamicService.drainageValveSync(facilityDtos, tenantId);
        //修改同步时间
        jobRecordVo.setLastRuntime(syncStartTime);
        jobRecordService.update(jobRecordVo);

        log.info("-------------------------结束排放阀同步定时器-----------------------------");
        return ReturnT.SUCCESS;
    }

}
