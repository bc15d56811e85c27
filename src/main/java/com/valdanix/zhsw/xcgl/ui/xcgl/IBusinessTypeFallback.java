/*
 * Supplies the fallback that IBusinessTypeFeignClient names; when a remote getByCode call fails,
 * the result comes from the inherited fallback() instead.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.BusinessTypeInfoDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so the client's fallback attribute can find it.
 */
@Component
public class IBusinessTypeFallback extends AbstractCallback implements IBusinessTypeFeignClient {
    @Override
    public RestResultDTO<BusinessTypeInfoDTO> getByCode(String code, String tenantId) {
        return fallback();
    }
}
