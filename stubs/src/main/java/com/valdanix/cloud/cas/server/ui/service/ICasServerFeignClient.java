// Stand-in for the CAS server's Feign client: who an access token belongs to (served by the CAS stand-in under /stub/cas).
package com.valdanix.cloud.cas.server.ui.service;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "cas-server", path = "/stub/cas")
public interface ICasServerFeignClient {

    /**
     * The signed-in user of a token; authorization is "Bearer &lt;token&gt;". data holds tenantId, userId,
     * userName, name, staffId, orgId and systemList (a JSON array in a string).
     */
    @SuppressWarnings("rawtypes")
    @GetMapping("/user/getUserByToken")
    RestResultDto getUserByToken(@RequestHeader("Authorization") String authorization);
}
