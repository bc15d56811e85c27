/*
 * Declares a Feign client for the zhsw-xcgl-webboot service that fetches the latest version of
 * custom forms. The query object is serialized as the JSON body of a POST, so its fields never
 * appear in the URL.
 */
package com.valdanix.zhsw.xcgl.ui.xcgl;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.CustomFormQuery;
import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The fallback bean ICustomFormFallback answers when the call fails.
 */
@FeignClient(name = "zhsw-xcgl-webboot", contextId = "customFormFeignClient",
        fallback = ICustomFormFallback.class)
public interface ICustomFormFeignClient {

    @RequestMapping(
            value = "/cloud/zhsw-xcgl/api/customForm/sdk/getLastVersion",
            method = {RequestMethod.POST}
    )
    RestResultDTO<List<CustomFormDTO>> getLastVersion(
            @RequestBody CustomFormQuery searchDTO
    );
}
