// Stand-in for the jcss client library: the Feign client of the water-supply lines (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.AnalysisQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.LineAnalysisDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssWaterSupplyLineClient")
public interface IWaterSupplyLineFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/waterSupplyLine/sdk/getList")
    RestResultDTO<List<WaterSupplyLineDTO>> getList(@RequestBody WaterSupplyLineQueryDTO query);

    @GetMapping("/cloud/zhsw-jcss/api/waterSupplyLine/sdk/getAnalysisByCode")
    RestResultDTO<LineAnalysisDTO> getAnalysisByCode(@RequestParam("tenantId") String tenantId, @RequestParam("code") String code);

    @PostMapping("/cloud/zhsw-jcss/api/waterSupplyLine/sdk/getAnalysisByCodes")
    RestResultDTO<List<LineAnalysisDTO>> getAnalysisByCodes(@RequestBody AnalysisQueryDTO query);
}
