/*
 * Runs daily at 01:00 as an XXL-JOB handler that pages through the tenant's CCTV monitoring goal
 * configurations still in the not-started or under-way state. Each one is passed back to the
 * config service's update method. An optional JSON parameter narrows the query by cycle start and
 * end date. Rows are read 1000 at a time in ascending create-time order, and each row is copied
 * from the view object into an update DTO before it is saved.
 */
package com.valdanix.zhsw.psfw.scheduler.cctv;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigQueryDto;
import com.valdanix.zhsw.psfw.dto.cctv.CctvMonitorGoalConfigVo;
import com.valdanix.zhsw.psfw.enums.cctv.CctvMonitorGoalStateEnum;
import com.valdanix.zhsw.psfw.service.cctv.CctvMonitorGoalConfigService;
import com.valdanix.zhsw.psfw.util.CollectionUtil;
import com.valdanix.zhsw.psfw.util.DateUtil;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import jodd.util.StringUtil;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

/**
 * <p>Description:CCTV监测目标结算进度 </p>
 *
 */
@Component
public class MonitorGoalSettlementProgressJob {

    private static final Logger log = LoggerFactory.getLogger(MonitorGoalSettlementProgressJob.class);
    @Resource
    private CctvMonitorGoalConfigService cctvMonitorGoalConfigService;
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @XxlJob(value = "settlementProgress", jobDesc = "cctv监测目标结算进度", jobCron = "0 0 1 * * ?", author = "dev_a", common = "{\"startTime\":\"2021-10-01\", \"endTime\":\"2021-11-11\"}")
    public ReturnT<String> settlementProgress(String param) {
        log.info("-------------------------开始cctv监测目标结算进度-----------------------------");
        CctvMonitorGoalConfigQueryDto cctvMonitorGoalConfigQueryDto = new CctvMonitorGoalConfigQueryDto();
        cctvMonitorGoalConfigQueryDto.setTenantId(tenantId);
        // Only goals in these two states are selected, so goals in any other state are left
        // untouched by the run.
        List<String> stateList = Lists.newArrayList();
        stateList.add(CctvMonitorGoalStateEnum.NOT_STARTED.getKey());
        stateList.add(CctvMonitorGoalStateEnum.UNDER_WAY.getKey());
        cctvMonitorGoalConfigQueryDto.setStateList(stateList);
        // A null or blank parameter skips date filtering, so the scheduled run covers every
        // matching goal; a manual run can pass startTime and endTime keys in yyyy-MM-dd form.
        if (StrUtil.isNotBlank(param)) {
            Map<String, Object> map = JSONObject.parseObject(param);
            Object startTimeStr = map.get("startTime");
            if (startTimeStr != null && StringUtil.isNotBlank(startTimeStr.toString())) {
                // Objects.requireNonNull turns a null parse result into a NullPointerException
                // that ends the run before any row is read; a missing or blank key just leaves
                // that bound unset.
                cctvMonitorGoalConfigQueryDto.setCycleStartDate((DateUtil.dateToLocalDate(Objects.requireNonNull(DateUtil.parseDate(startTimeStr.toString(), "yyyy-MM-dd")))));
            }
            Object endTimeStr = map.get("endTime");
            if (endTimeStr != null && StringUtil.isNotBlank(endTimeStr.toString())) {
                cctvMonitorGoalConfigQueryDto.setCycleEndDate((DateUtil.dateToLocalDate(Objects.requireNonNull(DateUtil.parseDate(endTimeStr.toString(), "yyyy-MM-dd")))));
            }
        }
        Sort sort = Sort.by(Sort.Direction.ASC, "createTime");
        //数据分页参数,page从0开始,一次读取1000条数据
        int page = 0;
        int size = 1000;
        List<CctvMonitorGoalConfigVo> cctvMonitorGoalConfigVos;
        // For example, 2500 matches give pages of 1000, 1000 and 500, and the loop stops after the
        // third page because 500 is under size; with exactly 2000 matches the third page is empty
        // and the break ends the loop.
        do {
            Pageable pageable = PageRequest.of(page, size, sort);
            DataStoreDTO<CctvMonitorGoalConfigVo> dataStoreDTO = cctvMonitorGoalConfigService.page(pageable, cctvMonitorGoalConfigQueryDto);
            cctvMonitorGoalConfigVos = dataStoreDTO.getRows();
            if (CollectionUtil.isEmpty(cctvMonitorGoalConfigVos)) {
                break;
            }
            for (CctvMonitorGoalConfigVo cctvMonitorGoalConfigVo : cctvMonitorGoalConfigVos) {
                CctvMonitorGoalConfigDto cctvMonitorGoalConfigDto = new CctvMonitorGoalConfigDto();
                // Properties are copied by matching name, so the DTO carries the stored values
                // into update.
                BeanUtils.copyProperties(cctvMonitorGoalConfigVo, cctvMonitorGoalConfigDto);
                cctvMonitorGoalConfigService.update(cctvMonitorGoalConfigDto);
            }
            page++;
            //读到1000条数据循环
        } while (cctvMonitorGoalConfigVos.size() >= size);
        log.info("-------------------------结束cctv监测目标结算进度-----------------------------");
        return ReturnT.SUCCESS;
    }

}
