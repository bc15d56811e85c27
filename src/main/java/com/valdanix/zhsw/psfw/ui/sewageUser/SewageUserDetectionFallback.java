/*
 * Implements the sewage detection client as its fallback, returning the shared failed result from
 * both methods.
 */
package com.valdanix.zhsw.psfw.ui.sewageUser;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.ui.AbstractCallback;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SewageUserDetectionFallback extends AbstractCallback implements SewageUserDetectionClient {
    /**
     * The query is ignored; callers get a failure with no detection list.
     */
    @Override
    public RestResultDTO<List<SamplingDetectionDTO>> sdkListLastIfImportantDetectionData(SamplingDetectionQueryDTO queryDTO) {
        return fallback();
    }

    /**
     * The tenant id is ignored and no rate is supplied, so callers must check for failure before
     * reading a value.
     */
    @Override
    public RestResultDTO<BigDecimal> ifImportantDetectionQualifiedRate(String tenantId) {
        return fallback();
    }
}
