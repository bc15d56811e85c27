/*
 * Stands in for IVideoDeviceFeignClient on failed calls, so listing relations by query gives the
 * shared failure result from AbstractCallback, whatever the query holds.
 */
package com.valdanix.zhsw.device.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.VideoRelationQueryDTO;
import com.valdanix.zhsw.device.dto.respose.video.VideoDeviceRelationDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IVideoDeviceFallback extends AbstractCallback implements IVideoDeviceFeignClient {

    @Override
    public RestResultDTO<List<VideoDeviceRelationDTO>> list(VideoRelationQueryDTO query) {
        return this.fallback();
    }
}
