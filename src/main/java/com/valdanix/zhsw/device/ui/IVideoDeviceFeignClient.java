/*
 * Declares a Feign client that lists video-to-device relations from the zhsw-device-webboot
 * service; the query DTO comes from the jcss package, while the result DTO comes from this device
 * package.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.VideoRelationQueryDTO;
import com.valdanix.zhsw.device.dto.respose.video.VideoDeviceRelationDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Its own contextId and IVideoDeviceFallback make this client a separate bean despite the shared
 * service name.
 */
@FeignClient(name = "zhsw-device-webboot", contextId = "videoDeviceFeignClient", fallback = IVideoDeviceFallback.class)
public interface IVideoDeviceFeignClient {

    /**
     * The query goes as a JSON body, so this list call uses POST.
     */
    @PostMapping(value = "/cloud/zhsw-device/api/videoDeviceRelation/list")
    RestResultDTO<List<VideoDeviceRelationDTO>> list(@RequestBody VideoRelationQueryDTO query);

}
