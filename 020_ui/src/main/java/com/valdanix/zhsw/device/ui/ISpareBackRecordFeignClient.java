package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.query.spare.SpareBackQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackRecordDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-device-webboot", fallback = ISpareBackRecordFallback.class)
public interface ISpareBackRecordFeignClient {

    /**
     * Same binding as the access-record client: the DTO goes as the one query parameter queryDTO.
     */
    @GetMapping(value = "/cloud/zhsw-device/api/spareBackRecord/sdk/list")
    public RestResultDTO<List<SpareBackRecordDTO>> list(@RequestParam("queryDTO") SpareBackQueryDTO queryDTO);

}
