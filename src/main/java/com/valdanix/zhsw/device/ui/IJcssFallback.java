/*
 * Supplies the result Feign uses in place of a failed call to the remote task page endpoint,
 * delegating to the shared fallback() that this class gets from AbstractCallback.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.dto.TaskQueryDTO;
import com.valdanix.zhsw.device.vo.TaskVO;

import org.springframework.stereotype.Component;

/**
 * Fallback for {@link IJcssFeignClient}, returning the common fallback result.
 **/
@Component
public class IJcssFallback extends AbstractCallback implements IJcssFeignClient {
    /**
     * Both arguments are ignored, so every failed page call gets the same result whatever the
     * tenant or query.
     */
    @Override
    public RestResultDTO<DataStoreDTO<TaskVO>> page(String tenantId, TaskQueryDTO queryDTO) {
        return fallback();
    }
}
