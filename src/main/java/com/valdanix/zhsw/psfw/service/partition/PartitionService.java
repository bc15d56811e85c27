package com.valdanix.zhsw.psfw.service.partition;

import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.zhsw.psfw.dto.partition.PartitionDto;
import com.valdanix.zhsw.psfw.dto.partition.PartitionVo;

import org.springframework.data.domain.Pageable;

/**
 * @Description 分区表 服务
 */
public interface PartitionService {

    /**
     * 保存分区表
     * @param partitionDto
     */
    void createOrUpdate(PartitionDto partitionDto);

    /**
     * 按id查询分区表
     * @param tenantId
     * @param id
     * @return
     */
    PartitionVo getById(String tenantId, String id);

    /**
     * Looks up the water inflow and outflow relations for the area, filtered by the monitor factor
     * query and paged by pageable, within the tenant.
     */
    Object getWaterInAndOutRelation(String areaId, MonitorFactorQuerySdkDTO query, Pageable pageable, String tenantId);

    /**
     * 获取完整面积名称
     * @param areaId
     * @return
     */
    Object getAreaIdToFullName(String areaId);

    /**
     * 获取非父节点的区域id
     * @param areaId
     * @return
     */
    Object getAreaIdToFirstArea(String areaId);
}
