/*
 * Implements the camera client as its declared fallback, answering getAllList with the shared
 * failed result from AbstractCallback.
 */
package com.valdanix.zhsw.psfw.ui.cctv;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.cctv.CctvMonitorInfoQueryDto;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvInfoDetailDTO;
import com.valdanix.zhsw.psfw.ui.AbstractCallback;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ICctvMonitorInfoFallback extends AbstractCallback implements ICctvMonitorInfoClient {


    /**
     * The query is never read, so callers get a failure result with no camera list whatever they
     * asked for.
     */
    @Override
    public RestResultDTO<List<CctvInfoDetailDTO>> getAllList(CctvMonitorInfoQueryDto queryDto) {
        return fallback();
    }

}
