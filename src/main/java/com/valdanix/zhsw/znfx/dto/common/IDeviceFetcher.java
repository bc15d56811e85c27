package com.valdanix.zhsw.znfx.dto.common;

import com.valdanix.cloud.sdk.api.dto.device.DeviceEntityVO;

/**
 * Looks up one device by tenant and id for filling items.
 */
public interface IDeviceFetcher {

    /**
     * 查询设备
     * @param tenantId
     * @param id
     * @return
     */
    DeviceEntityVO fetchDevice(String tenantId, String id);

}
