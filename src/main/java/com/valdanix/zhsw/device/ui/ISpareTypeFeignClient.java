/*
 * Declares an OpenFeign client that posts a set of ids as the JSON body to zhsw-device-webboot and
 * gets a string map back, with ISpareTypeFallback answering failures.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "zhsw-device-webboot", contextId = "spareTypeFeignClient", fallback = ISpareTypeFallback.class)
public interface ISpareTypeFeignClient {

    @PostMapping(value = "/cloud/zhsw-device/api/spareType/idNameMap")
    public RestResultDTO<Map<String, String>> idNameMap(@RequestBody Set<String> ids);

}
