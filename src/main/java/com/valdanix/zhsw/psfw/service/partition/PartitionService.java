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
     * @param districtId
     * @param tenantId
     * @return
     */
    PartitionVo getById(String districtId, String tenantId);

    /**
     * Looks up the water inflow and outflow relations for facilityCodeName, filtered by the monitor factor
     * query and paged by pageable, within the tenant.
     */
    Object getWaterInAndOutRelation(String tenantId, MonitorFactorQuerySdkDTO dto, Pageable pageable, String facilityCodeName);

    /**
     * 获取完整面积名称
     * @param tenantId
     * @return
     */
    Object getAreaIdToFullName(String tenantId);

    /**
     * 获取非父节点的区域id
     * @param tenantId
     * @return
     */
    Object getAreaIdToFirstArea(String tenantId);
}
