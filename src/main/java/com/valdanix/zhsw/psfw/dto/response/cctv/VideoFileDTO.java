/*
 * Holds a video file's display name and its cloud file id.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import lombok.Data;

/**
 * 视频文件
 */
@Data
public class VideoFileDTO {

    private String cloudFileId;
    private String fileName;
}
