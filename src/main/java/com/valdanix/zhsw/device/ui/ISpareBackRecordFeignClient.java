/*
 * Declares a Feign client that lists spare back records from the zhsw-device-webboot service under
 * the spareBackRecord SDK path.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * The distinct contextId lets this client exist as its own bean beside the others naming the same
 * service, and ISpareBackRecordFallback stands in when the fallback path is taken.
 */
@FeignClient(name = "zhsw-device-webboot", contextId = "spareBackRecordFeignClient", fallback = ISpareBackRecordFallback.class)
public interface ISpareBackRecordFeignClient {

    /**
     * The DTO fields go as separate query parameters.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/spareBackRecord/sdk/list")
    public RestResultDTO<List<SpareBackRecordDTO>> list(@SpringQueryMap SpareBackQueryDTO queryDTO);

}
