/*
 * Fallback for ICustomFormFeignClient: Spring Cloud OpenFeign uses this bean when the remote call
 * fails, and it answers with the shared failure result instead of throwing.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;
import com.valdanix.zhsw.xcgl.ui.AbstractCallback;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ICustomFormFallback extends AbstractCallback implements ICustomFormFeignClient {


    @Override
    public RestResultDTO<List<CustomFormDTO>> getLastVersion(CustomFormQuery searchDTO) {
        return fallback();
    }
}
