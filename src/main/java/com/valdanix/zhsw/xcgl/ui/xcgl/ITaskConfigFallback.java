/*
 * Fallback for ITaskConfigFeignClient; getTemplate returns the shared failure result when the
 * remote call fails.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigDetailDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import org.springframework.stereotype.Component;

@Component
public class ITaskConfigFallback extends AbstractCallback implements ITaskConfigFeignClient {

    @Override
    public RestResultDTO<TaskConfigDetailDTO> getTemplate(String tenantId, String businessTypeId) {
        // Both arguments are ignored, so every failure yields the same result.
        return fallback();
    }
}
