/*
 * Declares attached-device access over IService: an int-returning update keyed by master device
 * id, a lookup of the attached rows for one master device, and a filtered list for monitoring.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.device.DeviceAttached;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;

import java.util.List;

/**
 * <p>
 * 附属设备 服务类
 * </p>
 *
 */
public interface DeviceAttachedService extends IService<DeviceAttached> {

    int updateByMasterDeviceId(String masterDeviceId);

    List<DeviceAttached> getByMasterDeviceId(String id);

    List<DeviceAttached> monitorList(DeviceAttachedQueryDTO queryDTO);
}
