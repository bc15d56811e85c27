// Stand-in for the jcss client library: the Feign client of the drainage lines (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.AnalysisQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.LineAnalysisDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssLineClient")
public interface ILineClient {

    @PostMapping("/cloud/zhsw-jcss/api/line/sdk/list")
    RestResultDTO<List<LineDTO>> sdkList(@RequestBody LineQueryDTO query);

    @GetMapping("/cloud/zhsw-jcss/api/line/sdk/getAnalysisByCode")
    RestResultDTO<LineAnalysisDTO> getAnalysisByCode(@RequestParam("tenantId") String tenantId, @RequestParam("code") String code);

    @PostMapping("/cloud/zhsw-jcss/api/line/sdk/getAnalysisByCodes")
    RestResultDTO<List<LineAnalysisDTO>> getAnalysisByCodes(@RequestBody AnalysisQueryDTO query);

    @GetMapping("/cloud/zhsw-jcss/api/line/sdk/getByStartPoint")
    RestResultDTO<List<LineDTO>> getByStartPoint(@RequestParam("tenantId") String tenantId, @RequestParam("startPoint") String startPoint);

    @PostMapping("/cloud/zhsw-jcss/api/line/sdk/getFacilityIdByCode")
    RestResultDTO<List<String>> getFacilityIdByCode(@RequestBody AnalysisQueryDTO query);
}
