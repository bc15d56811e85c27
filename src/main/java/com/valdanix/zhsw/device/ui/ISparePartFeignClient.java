/*
 * Declares a Feign client for spare parts on the zhsw-device-webboot service, offering a filtered
 * list and count, an id-and-name list, and a name-and-code lookup for a single id within a tenant.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-device-webboot", contextId = "sparePartFeignClient", fallback = ISparePartFallback.class)
public interface ISparePartFeignClient {

    /**
     * Unlike the spare record clients, this path has no sdk segment.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/sparePart/list")
    public RestResultDTO<List<SparePartDTO>> list(@SpringQueryMap SparePartQueryDTO queryDTO);

    /**
     * It takes the same filter DTO as list, so a caller can pair the two for one query; the count
     * is an Integer here, while the other counts in this package return Long.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/sparePart/count")
    public RestResultDTO<Integer> count(@SpringQueryMap SparePartQueryDTO queryDTO);

    /**
     * tenantId is sent as its own parameter beside the mapped DTO fields; if the DTO also had a
     * tenantId field, the name would be sent twice.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/sparePart/idNameList")
    public RestResultDTO<List<SparePartDTO>> idNameList(
        @RequestParam("tenantId") String tenantId,
        @SpringQueryMap SparePartQueryDTO queryDTO);

    /**
     * Both values go as plain query parameters, and the result is a single SparePartDTO rather
     * than a list.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/sparePart/getNameCodeById")
    public RestResultDTO<SparePartDTO> getNameCodeById(@RequestParam("tenantId") String tenantId, @RequestParam("id") String id);

}
