/*
 * Lets an item that holds a device ID receive its device record. fillDevice looks that ID up
 * through the fetcher for a tenant and passes the result to setDevice.
 */
package com.valdanix.zhsw.znfx.dto.common;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

public interface IDeviceBeFilled {

    /**
     * 获取设备ID
     * @return
     */
    String getDeviceId();

    /**
     * 设置设备
     * @param device
     */
    void setDevice(DeviceEntityVO device);

    default void fillDevice(String tenantId, IDeviceFetcher fetcher) {
        setDevice(fetcher.fetchDevice(tenantId, this.getDeviceId()));
    }
}
