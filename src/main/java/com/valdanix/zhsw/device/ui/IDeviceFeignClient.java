/*
 * Declares the OpenFeign client for device data on zhsw-device-webboot: a POST sends a list of
 * update records as the JSON body, a GET lists devices matching a query, and a GET returns a
 * string-to-string map for a tenant; IDeviceFallback answers when these calls fail.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;

import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "zhsw-device-webboot", contextId = "deviceFeignClient", fallback = IDeviceFallback.class)
public interface IDeviceFeignClient {

    @PostMapping(value = "/cloud/zhsw-device/api/deviceUpdateRecord/save")
    RestResultDTO<Boolean> save(@RequestBody List<DeviceUpdateRecordDTO> dto);

    @GetMapping(value = "/cloud/zhsw-device/api/device/sdk/list")
    RestResultDTO<List<DeviceDTO>> list(@Parameter @SpringQueryMap DeviceEntityExtendQueryDTO query);

    /**
     * The tenant id goes as a request header here, unlike the query parameter used by the
     * application form client.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/deviceComponent/sdk/getDeviceIdComponentIdMap")
    RestResultDTO<Map<String, String>> getDeviceIdComponentIdMap(@Parameter @RequestHeader("tenantId") String tenantId);

}
