// Stand-in for the jcss client library: the Feign client of the pump stations (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssPumpStationClient")
public interface IPumpStationFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/pumpStation/sdk/analysisList")
    RestResultDTO<List<PumpStationDTO>> analysisList(@RequestBody PumpStationQueryDTO query);
}
