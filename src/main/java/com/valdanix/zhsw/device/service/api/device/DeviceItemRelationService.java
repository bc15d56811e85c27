/*
 * Declares monitoring-device relation access over IService plus one update keyed by device code
 * that returns an int.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.device.DeviceItemRelation;

/**
 * <p>
 * 监测设备关联表 服务类
 * </p>
 *
 */
public interface DeviceItemRelationService extends IService<DeviceItemRelation> {

    int updateByDeviceCode(String deviceCode);
}
