/*
 * MyBatis statements for parts of a master device, in the same shape as DeviceAttachedMapper:
 * update and read by masterDeviceId, and monitor lists filtered through DeviceAttachedQueryDTO.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DevicePart;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DevicePartMapper extends BaseMapper<DevicePart> {


    /**
     * Returns the affected row count.
     */
    int updateByMasterDeviceId(@Param("masterDeviceId") String masterDeviceId);

    List<DevicePart> getByMasterDeviceId(@Param("masterDeviceId") String masterDeviceId);

    List<DevicePart> monitorList(@Param("query") DeviceAttachedQueryDTO query);
}
