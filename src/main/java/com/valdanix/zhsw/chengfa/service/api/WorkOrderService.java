package com.valdanix.zhsw.chengfa.service.api;

import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoDTO;
import com.valdanix.cloud.sdk.api.dto.zhxt.CaseInfoQueryDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.zhsw.chengfa.dto.query.WorkOrderQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderSummaryResponseDTO;
import com.valdanix.zhsw.chengfa.dto.response.workorder.WorkOrderVO;

import java.util.List;

/**
 * Work order service working on case DTOs from the cloud SDK. Every query takes tenantId and
 * userId explicitly, and paged results come as DataStore or a summary DTO depending on the method.
 */
public interface WorkOrderService {

    /**
     * 获取工单
     * @param tenantId
     * @param userId
     * @param queryDTO
     * @return
     */
    List<WorkOrderVO> getAllCaseList(String tenantId, String userId, CaseInfoQueryDTO queryDTO);

    /**
     * 报修
     * @param tenantId
     * @param userId
     * @param caseInfoDTO
     */
    WorkOrderVO reportCase(String tenantId, String userId, CaseInfoDTO caseInfoDTO);

    /**
     * 查询所有工单
     * @param tenantId
     * @param userId
     * @param queryDTO
     * @return
     */
    WorkOrderSummaryResponseDTO getAllCasePage(String tenantId, String userId, WorkOrderQueryDTO queryDTO);


    /**
     * 查询未完成工单
     * @param tenantId
     * @param userId
     * @param queryDTO
     * @return
     */
    DataStore<WorkOrderVO> caseUnFinishPage(String tenantId, String userId, WorkOrderQueryDTO queryDTO);

    /**
     * 集团工单
     * @param tenantId
     * @param userId
     * @param queryDTO
     * @return
     */
    WorkOrderSummaryResponseDTO getGroupWorkOrdersPage(String tenantId, String userId, WorkOrderQueryDTO queryDTO);

    /**
     * 查询已完成工单
     * @param tenantId
     * @param userId
     * @param queryDTO
     * @return
     */
    DataStore<WorkOrderVO> caseFinishPage(String tenantId, String userId, WorkOrderQueryDTO queryDTO);

}
