package com.valdanix.zhsw.device.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.VideoRelationQueryDTO;
import com.valdanix.zhsw.device.dto.respose.video.VideoDeviceRelationDTO;

import java.util.List;

/**
 * 视频设备关联关系接口
 */
public interface IVideoDeviceService {

    /**
     * 获取设备的视频关联关系
     */
    List<VideoDeviceRelationDTO> list(VideoRelationQueryDTO videoRelationQueryDTO);

}
