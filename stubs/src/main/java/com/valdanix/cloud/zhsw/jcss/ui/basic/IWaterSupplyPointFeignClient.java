// Stand-in for the jcss client library: the Feign client of the water-supply points (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyPointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyPointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.PointAnalysisDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssWaterSupplyPointClient")
public interface IWaterSupplyPointFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/waterSupplyPoint/sdk/list")
    RestResultDTO<List<WaterSupplyPointDTO>> list(@RequestBody WaterSupplyPointQueryDTO query);

    @GetMapping("/cloud/zhsw-jcss/api/waterSupplyPoint/sdk/getAnalysisByCode")
    RestResultDTO<PointAnalysisDTO> getAnalysisByCode(@RequestParam("tenantId") String tenantId, @RequestParam("code") String code);
}
