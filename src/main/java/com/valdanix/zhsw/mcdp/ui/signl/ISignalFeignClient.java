/*
 * Declares a Feign client for the rainstorm signal endpoints on zhsw-jcss-webboot. Failures route
 * to ISignalFallback. Unlike ISignalServiceImpl, which sends tenantId as a header, this client
 * passes it as request data.
 */
package com.valdanix.zhsw.mcdp.ui.signl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.RainstormSignalDetailDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.SignalChangeDataDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The unannotated tenantId on getSign is sent as the POST body, whereas getLastData sends tenantId
 * and isEnd as query parameters.
 */
@FeignClient(name = "zhsw-jcss-webboot", contextId = "signalFeignClient", fallback = ISignalFallback.class)
public interface ISignalFeignClient {

    /**
     * 暴雨预警信号-获取
     * @param tenantId
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-mcdp/api/flood/rainstormSignal/sdk/getSign",method = RequestMethod.POST)
    RestResultDTO<RainstormSignalDetailDTO> getSign(String tenantId);

    /**
     * 暴雨预警信号-查询信号变化数据
     * @param tenantId
     * @param isEnd
     * @return
     */
    @RequestMapping(value = "/cloud/zhsw-mcdp/api/flood/signalChangeData/sdk/getLastData",method = RequestMethod.GET)
    RestResultDTO<SignalChangeDataDTO> getLastData(@RequestParam("tenantId") String tenantId,
                                                   @RequestParam("isEnd") Boolean isEnd);
}
