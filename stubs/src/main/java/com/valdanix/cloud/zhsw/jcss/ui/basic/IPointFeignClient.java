// Stand-in for the jcss client library: the Feign client of the drainage points (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.basic;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.AnalysisQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.gisanalysis.PointAnalysisDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssPointClient")
public interface IPointFeignClient {

    @PostMapping("/cloud/zhsw-jcss/api/point/sdk/list")
    RestResultDTO<List<PointDTO>> list(@RequestBody PointQueryDTO query);

    @GetMapping("/cloud/zhsw-jcss/api/point/sdk/getAnalysisByCode")
    RestResultDTO<PointAnalysisDTO> getAnalysisByCode(@RequestParam("tenantId") String tenantId, @RequestParam("code") String code);

    /** Note the order: the code first, then the tenant. */
    @GetMapping("/cloud/zhsw-jcss/api/point/sdk/getByCode")
    RestResultDTO<PointDTO> getByCode(@RequestParam("code") String code, @RequestParam("tenantId") String tenantId);

    @GetMapping("/cloud/zhsw-jcss/api/point/sdk/getByRelationFacilityId")
    RestResultDTO<PointDTO> getByRelationFacilityId(@RequestParam("relationFacilityId") String relationFacilityId);

    @PostMapping("/cloud/zhsw-jcss/api/point/sdk/getFacilityIdByCode")
    RestResultDTO<List<String>> getFacilityIdByCode(@RequestBody AnalysisQueryDTO query);
}
