/*
 * Replaces IDeviceFeignClient when a remote call fails, so saving update records, listing devices
 * and fetching the tenant's string map each yield the shared failure result rather than data.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class IDeviceFallback extends AbstractCallback implements IDeviceFeignClient {

    /**
     * fallback() returns a raw RestResultDTO, so the compiler accepts it here through an unchecked
     * conversion.
     */
    @Override
    public RestResultDTO<Boolean> save(List<DeviceUpdateRecordDTO> dto) {
        return this.fallback();
    }

    @Override
    public RestResultDTO<List<DeviceDTO>> list(DeviceEntityExtendQueryDTO query) {
        return this.fallback();
    }

    @Override
    public RestResultDTO<Map<String, String>> getDeviceIdComponentIdMap(String tenantId) {
        return this.fallback();
    }
}
