/*
 * Fallback for ITaskObjectFeignClient; each of its three lookups returns the shared failure
 * result, ignoring the tenant and facility arguments.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class ITaskObjectFallback extends AbstractCallback implements ITaskObjectFeignClient {

    @Override
    public RestResultDTO<List<String>> getUnfinishObject(String tenantId) {
        return fallback();
    }

    @Override
    public RestResultDTO<Set<String>> getPatrolWorkOrderIds(String tenantId) {
        return fallback();
    }

    /**
     * Even when facilityId is null, the result is the same failure.
     */
    @Override
    public RestResultDTO<Map<String, List<String>>> getPatrolWorkOrderMap(String tenantId, String facilityId) {
        return fallback();
    }
}
