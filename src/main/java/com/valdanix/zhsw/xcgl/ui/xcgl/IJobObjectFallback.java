/*
 * Fallback for IJobObjectFeignClient. Both the map lookup and the list query return the shared
 * failure result from AbstractCallback, so callers must check the result rather than expect data
 * or an exception.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.JobObjectListSearchDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class IJobObjectFallback extends AbstractCallback implements IJobObjectFeignClient {

    @Override
    public RestResultDTO<Map<String, JobObjectInfoDTO>> getMap(String tenantId, JobObjectListSearchDTO searchDTO) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<JobObjectInfoDTO>> list(String tenantId, JobObjectListSearchDTO searchDTO) {
        return fallback();
    }
}
