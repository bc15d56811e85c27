/*
 * Implements the rain client as its fallback, answering getList with the shared failed result and
 * ignoring the query.
 */
package com.valdanix.zhsw.psfw.ui.rain;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;
import com.valdanix.zhsw.psfw.ui.AbstractCallback;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IRainFallback extends AbstractCallback implements IRainFeignClient {
    @Override
    public RestResultDTO<List<RainDataDTO>> getList(RainDataQueryDTO query) {
        return fallback();
    }
}
