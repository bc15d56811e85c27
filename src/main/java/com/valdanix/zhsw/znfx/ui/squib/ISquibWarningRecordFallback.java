/*
 * Fallback for the warning record Feign client. Each of its three methods ignores its arguments
 * and returns the shared fail result, so callers receive a failure status instead of an exception.
 */
package com.valdanix.zhsw.znfx.ui.squib;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.znfx.ui.AbstractCallback;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @Description 熔断
 */
@Component
public class ISquibWarningRecordFallback extends AbstractCallback implements ISquibWarningRecordFeignClient {
    @Override
    public RestResultDTO<LocalDateTime> getLastPredictTime(String tenantId) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<String>> getSquibWarningIds(String tenantId, String dateTime, Boolean predict) {
        return fallback();
    }

    /**
     * Even this Void call yields a fail result rather than null.
     */
    @Override
    public RestResultDTO<Void> caseReport(String tenantId, String warningId, String caseId) {
        return fallback();
    }
}
