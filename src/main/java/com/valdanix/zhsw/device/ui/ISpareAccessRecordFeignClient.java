/*
 * Declares a Feign client that fetches spare access records from the zhsw-device-webboot service
 * and returns them as a list wrapped in a RestResultDTO.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessRecordDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.cloud.openfeign.SpringQueryMap;

/**
 * The contextId keeps this client's bean apart from the other clients that share the service name,
 * and ISpareAccessRecordFallback is used in place of the remote call when Feign falls back.
 */
@FeignClient(name = "zhsw-device-webboot", contextId = "spareAccessRecordFeignClient", fallback = ISpareAccessRecordFallback.class)
public interface ISpareAccessRecordFeignClient {

    /**
     * The DTO is spread into one query parameter per field.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/spareAccessRecord/sdk/list")
    public RestResultDTO<List<SpareAccessRecordDTO>> list(@SpringQueryMap SpareAccessQueryDTO queryDTO);

}
