/*
 * Two XXL-JOB handlers that run every minute, at second zero, and call the pump-machine
 * operate-log service with one fixed tenant id from configuration. The job parameter is ignored.
 * Both report SUCCESS whenever the service call returns, and they log their start and end markers
 * at error level.
 */
package com.valdanix.zhsw.psfw.scheduler.pumpmachinecommonoperatelog;

import com.valdanix.zhsw.psfw.service.api.pumpmachinecommonoperatelog.IPumpMachineCommonOperateLogService;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.annotation.XxlJob;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class PumpMachineCommonOperateLogJob {

    @Resource
    private IPumpMachineCommonOperateLogService pumpMachineCommonOperateLogService;

    /**
     * Every run of both jobs uses this tenant, read from the UMS_TENANT_ID property rather than
     * from the job parameter.
     */
    @Value("${UMS_TENANT_ID}")
    private String tenantId;

    @XxlJob(value = "testNotifySendResultTask", jobDesc = "测试-暂时模拟接收指令发送结果", jobCron = "0 * * * * ?", author = "devC")
    public ReturnT<String> testNotifySendResultTask(String param) {
        log.error("-------------------------开始测试-暂时模拟接收指令发送结果-----------------------------");
        pumpMachineCommonOperateLogService.testNotifySendResultTask(tenantId);
        log.error("-------------------------结束测试-暂时模拟接收指令发送结果-----------------------------");
        return ReturnT.SUCCESS;
    }

    @XxlJob(value = "sendCommandAfterHandle", jobDesc = "泵机发送指令后处理发送和执行结果", jobCron = "0 * * * * ?", author = "devC")
    public ReturnT<String> sendCommandAfterHandle(String param) {
        log.error("-------------------------开始泵机发送指令后处理发送和执行结果-----------------------------");
        pumpMachineCommonOperateLogService.sendCommandAfterHandle(tenantId);
        log.error("-------------------------结束泵机发送指令后处理发送和执行结果-----------------------------");
        return ReturnT.SUCCESS;
    }
}
