package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.DeviceOperationStandard;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceOperationStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceOperationStandardDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * Service for device operation standards.
 */
public interface DeviceOperationStandardService extends IService<DeviceOperationStandard> {

    /**
     * 分页条件查询运维标准
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<DeviceOperationStandardDTO> page(DeviceOperationStandardQueryDTO query, Pageable pageable);

    /**
     * 条件查询运维标准
     * @param query # 查询条件 # @return
     */
    List<DeviceOperationStandardDTO> list(DeviceOperationStandardQueryDTO query, Sort sort);

    /**
     * 新增运维标准
     * @param deviceOperationStandardDTO # 实体对象 # @return
     */
    String save(DeviceOperationStandardDTO deviceOperationStandardDTO);

    /**
     * 修改运维标准
     * @param deviceOperationStandardDTO # 实体对象 # @return
     */
    String update(DeviceOperationStandardDTO deviceOperationStandardDTO);

    /**
     * 根据主键删除运维标准
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * Toggles the status of one standard by id and reports success as a Boolean.
     */
    Boolean changeStatus(String id);

    /**
     * 根据主键查询运维标准
     * @param id # 主键Id # @return
     */
    DeviceOperationStandardDTO getById(String id, String tenantId);
}
