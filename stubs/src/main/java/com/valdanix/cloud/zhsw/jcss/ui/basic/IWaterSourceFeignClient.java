// Stand-in for the jcss client library: the Feign client of the water sources (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSourceQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSourceDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssWaterSourceClient")
public interface IWaterSourceFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/waterSource/sdk/list")
    RestResultDTO<List<WaterSourceDTO>> list(@RequestBody WaterSourceQueryDTO query);
}
