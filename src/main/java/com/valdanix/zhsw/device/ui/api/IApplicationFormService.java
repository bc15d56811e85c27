package com.valdanix.zhsw.device.ui.api;

/**
 * 工单流程
 */
public interface IApplicationFormService {

    /**
     * 获取待审批的数量
     */
    Long countPendingSdk(String tenantId, String userId, Integer type);

    /**
     * 获取待办数
     */
    Long getWaitCount(String tenantId, String userId, Integer setStatus);


}
