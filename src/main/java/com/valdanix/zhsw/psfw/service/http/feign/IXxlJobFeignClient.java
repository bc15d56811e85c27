/*
 * Feign client that asks the XXL-JOB service to trigger a job. The base URL comes from
 * vortex.feign.url.job, defaulting to empty, and each call sends access_token as a header.
 */
package com.valdanix.zhsw.psfw.service.http.feign;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.zhsw.psfw.dto.http.feign.XxlJobInfoDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(name = "VORTEX-XXL-JOB", url = "${vortex.feign.url.job:}")
public interface IXxlJobFeignClient {

    @PostMapping("/cloud/xxl-job/web/api/info/trigger")
    RestResultDto<Object> trigger(@RequestHeader("access_token") String token, @RequestBody XxlJobInfoDto dto);
}
