// Stand-in for the jcss client library: the Feign client of the facilities (server: the jcss service, a stand-in in com.valdanix.cloud.stub.jcss).
package com.valdanix.cloud.zhsw.jcss.ui.facility;

import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "zhsw-jcss-webboot", contextId = "jcssFacilityClient")
public interface IFacilityFeignClient {

    /** The ids (key) and names (value) of one type's facilities, of one company when companyId is given. */
    @GetMapping("/cloud/zhsw-jcss/api/facility/sdk/getFacilityIdNameMap")
    RestResultDTO<List<CommonEnumValueItemDTO>> getFacilityIdNameMap(@RequestParam("tenantId") String tenantId,
                                                                    @RequestParam("typeCode") String typeCode,
                                                                    @RequestParam(value = "companyId", required = false) String companyId);
}
