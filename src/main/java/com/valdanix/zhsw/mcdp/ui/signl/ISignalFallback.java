/*
 * Fallback bean for the signal Feign client: both signal queries return the shared failure wrapper
 * from AbstractCallback. Callers therefore get a failed result with no data instead of an
 * exception when the remote service cannot be reached.
 */
package com.valdanix.zhsw.mcdp.ui.signl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.RainstormSignalDetailDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.SignalChangeDataDTO;
import com.valdanix.zhsw.mcdp.ui.AbstractCallback;

import org.springframework.stereotype.Component;

@Component
public class ISignalFallback extends AbstractCallback implements ISignalFeignClient {

    @Override
    public RestResultDTO<RainstormSignalDetailDTO> getSign(String tenantId) {
        return fallback();
    }

    @Override
    public RestResultDTO<SignalChangeDataDTO> getLastData(String tenantId, Boolean isEnd) {
        return fallback();
    }
}
