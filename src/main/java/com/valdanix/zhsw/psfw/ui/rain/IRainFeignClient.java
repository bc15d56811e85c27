/*
 * Declares a Feign client that POSTs a rainfall query to the shared psfw service and gets back a
 * list of rain data inside RestResultDTO. IRainFallback is named as its fallback.
 */
package com.valdanix.zhsw.psfw.ui.rain;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * <p>Description: 查询雨量数据 <p>
 */
@FeignClient(name = "zhsw-psfw-webboot", contextId = "rainFeignClient", fallback = IRainFallback.class)
public interface IRainFeignClient {
    /**
     * Unlike the other clients here, this path has no sdk segment; the query still goes as the
     * POST body.
     */
    @RequestMapping(value = "/cloud/zhsw-psfw/api/rainData/list", method = RequestMethod.POST)
    RestResultDTO<List<RainDataDTO>> getList(@RequestBody RainDataQueryDTO query);
}
