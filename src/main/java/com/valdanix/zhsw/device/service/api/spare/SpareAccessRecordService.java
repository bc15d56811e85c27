package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.flowable.ProcessInstanceDetailDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.SpareAccessRecord;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.AccessDealDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessApplyDTO;
import com.valdanix.zhsw.device.dto.respose.application.ProcessDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;

import java.util.List;

/**
 * <p>
 * 领用记录 服务类
 * </p>
 *
 */
public interface SpareAccessRecordService extends IService<SpareAccessRecord> {

    /**
     * 新增
     *
     * @param applyDTO
     * @return
     */
    Boolean apply(SpareAccessApplyDTO applyDTO);

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    Boolean deleteByIds(List<String> ids);

    /**
     * 审批
     *
     * @param dealDTO
     * @return
     */
    Boolean deal(AccessDealDTO dealDTO);

    /**
     * Takes the tenant id together with the record id, so one lookup stays within a single tenant.
     */
    SpareAccessRecordDTO getInfoById(String id, String tenantId);

    /**
     * Returns every matching access record without paging, while pageInfo wraps the same query
     * type in a page.
     */
    List<SpareAccessRecordDTO> listInfo(SpareAccessQueryDTO queryDTO);

    /**
     * Returns one page of access records for the query, in the library's paged store.
     */
    DataStoreDTO<SpareAccessRecordDTO> pageInfo(SpareAccessQueryDTO queryDTO);

    /**
     * 按 Appno 去重返回审批数量
     * @param userId
     * @param tenantId
     * @param type
     * @return
     */
    Integer getWaitCount(String userId, String tenantId, Integer type);

    /**
     * Returns the workflow process instance detail for the access record with this id.
     */
    ProcessInstanceDetailDTO getProcessInstance(String id);

    /**
     * 提交申请
     * @param applyDTO
     * @return
     */
    Boolean applySend(SpareAccessApplyDTO applyDTO);

    /**
     * Counts records within the tenant that share an application number.
     */
    Integer getCountByAppNo(String appNo, String tenantId);

    /**
     * 流程流转
     *
     * @param tenantId
     * @param processInstanceId
     * @return
     */
    List<ProcessDTO> processDiagram(String tenantId, String processInstanceId);
}
