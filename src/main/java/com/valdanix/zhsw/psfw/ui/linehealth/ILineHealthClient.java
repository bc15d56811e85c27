/*
 * Declares a Feign client that POSTs a pipe network health request to the shared psfw service and
 * receives a list of health records inside RestResultDTO. ILineHealthFallback is named as its
 * fallback.
 */
package com.valdanix.zhsw.psfw.ui.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>Description: 管网健康指数模块feign调用 <p>
 */
@FeignClient(name = "zhsw-psfw-webboot", contextId = "lineHealthClient", fallback = ILineHealthFallback.class)
public interface ILineHealthClient {
    /**
     * The request DTO travels as the JSON body of a POST to the sdk list path.
     */
    @RequestMapping(value = {"/cloud/zhsw-psfw/api/lineHealth/sdk/list"}, method = {RequestMethod.POST})
    RestResultDTO<List<LineHealthDTO>> getList(@RequestBody LineHealthReqDTO lineHealthReqDTO);
}
