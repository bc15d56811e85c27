/*
 * Implements the health client as its fallback, returning the shared failed result for every
 * getList call.
 */
package com.valdanix.zhsw.psfw.ui.linehealth;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.request.health.LineHealthReqDTO;
import com.valdanix.zhsw.psfw.dto.response.linehealth.LineHealthDTO;
import com.valdanix.zhsw.psfw.ui.AbstractCallback;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ILineHealthFallback extends AbstractCallback implements ILineHealthClient {
    /**
     * The request is not inspected, so callers receive a failure with no health list.
     */
    @Override
    public RestResultDTO<List<LineHealthDTO>> getList(LineHealthReqDTO lineHealthReqDTO) {
        return fallback();
    }
}
