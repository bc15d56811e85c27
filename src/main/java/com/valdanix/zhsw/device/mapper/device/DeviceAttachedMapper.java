/*
 * MyBatis statements for devices attached to a master device: read or update every attached row by
 * masterDeviceId, and filter them through DeviceAttachedQueryDTO for monitor lists.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceAttached;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceAttachedMapper extends BaseMapper<DeviceAttached> {


    /**
     * Returns the number of rows the update changed.
     */
    int updateByMasterDeviceId(@Param("masterDeviceId") String masterDeviceId);

    List<DeviceAttached> getByMasterDeviceId(@Param("masterDeviceId") String masterDeviceId);

    List<DeviceAttached> monitorList(@Param("query") DeviceAttachedQueryDTO query);
}
