/*
 * Declares a Feign client for sewage user detection data on the shared psfw service, with two
 * calls. One POSTs a sampling query and gets a list of detection records. The other sends a GET
 * carrying only the tenant id in a header and gets a single BigDecimal rate. Both results come
 * wrapped in RestResultDTO, and SewageUserDetectionFallback is named as the fallback.
 */
package com.valdanix.zhsw.psfw.ui.sewageUser;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>Description: 排污户检测feign调用 <p>
 */
@FeignClient(name = "zhsw-psfw-webboot", contextId = "sewageUserDetectionClient", fallback = SewageUserDetectionFallback.class)
public interface SewageUserDetectionClient {
    /**
     * The sampling query is serialized as the JSON body of this POST.
     */
    @RequestMapping(value = {"/cloud/zhsw-psfw/api/sewageUserDetection/sdk/listLastIfImportantDetectionData"}, method = {RequestMethod.POST})
    RestResultDTO<List<SamplingDetectionDTO>> sdkListLastIfImportantDetectionData(@RequestBody SamplingDetectionQueryDTO queryDTO);

    /**
     * Sent as GET with tenantId in the header the handler reads; the explicit name is required for
     * Feign to bind it.
     */
    @RequestMapping(value = {"/cloud/zhsw-psfw/api/sewageUserDetection/sdk/ifImportantDetectionQualifiedRate"}, method = {RequestMethod.GET})
    RestResultDTO<BigDecimal> ifImportantDetectionQualifiedRate(@RequestHeader("tenantId") String tenantId);
}
