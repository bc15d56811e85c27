/*
 * Declares a Feign client that POSTs a camera query to the zhsw-psfw-webboot service and gets back
 * a list of camera details wrapped in RestResultDTO. Every client in this document targets that
 * same service name. The distinct contextId keeps each client's bean registration separate.
 */
package com.valdanix.zhsw.psfw.ui.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>Description: 视频摄像机 feign调用 <p>
 */
@FeignClient(name = "zhsw-psfw-webboot", contextId = "cctvMonitorInfoClient", fallback = ICctvMonitorInfoFallback.class)
public interface ICctvMonitorInfoClient {
    /**
     * The query object is serialized as the JSON request body; an empty query is still sent as a
     * body.
     */
    @RequestMapping(value = {"/cloud/zhsw-psfw/api/cctv/monitor/sdk/getAllList"}, method = {RequestMethod.POST})
    RestResultDTO<List<CctvInfoDetailDTO>> getAllList(@RequestBody CctvMonitorInfoQueryDto queryDto);
}
