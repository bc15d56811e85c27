package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceFault;
import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * DeviceFaultMapper 接口
 */
@Mapper
public interface DeviceFaultMapper extends BaseMapper<DeviceFault> {


    /**
     * 设备故障详细信息
     * @param tenantId 租户ID
     * @param id 设备故障id
     */
    DeviceFault getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 设备故障条件分页查询
     * @param query 查询条件
     */
    List<DeviceFault> pageInfo(
            @Param("query") DeviceFaultQueryDTO query
    );

    /**
     * 设备故障条件查询
     * @param query 查询条件
     */
    List<DeviceFault> faultList(
            @Param("query") DeviceFaultQueryDTO query
    );

    /**
     * 设备故障条件分页查询总数
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") DeviceFaultQueryDTO query
    );

    /**
     * 维修完成
     * @param id 设备故障id
     * @return 成功/失败
     */
    Boolean finish(
            @Param("id") String id
    );

    /**
     * Ties a task config to a fault. Both ids are bound by name for the SQL.
     */
    void updateRelation(@Param("taskConfigId") String taskConfigId, @Param("faultId") String faultId);
}
