/*
 * Declares part access over IService with the same three extra methods as the attached-device
 * service, reusing DeviceAttachedQueryDTO as the monitor-list filter.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.device.DevicePart;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;

import java.util.List;

/**
 * <p>
 * 部件 服务类
 * </p>
 *
 */
public interface DevicePartService extends IService<DevicePart> {

    int updateByMasterDeviceId(String masterDeviceId);

    List<DevicePart> getByMasterDeviceId(String id);

    List<DevicePart> monitorList(DeviceAttachedQueryDTO queryDTO);
}
