/*
 * Pairs an uploaded video's cloud file id with the file name used to match it.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 视频匹配:上传的视频文件(文件名为 起点井号_终点井号)
 */
@Data
public class VideoMateDTO {

    @Schema(description = "文件id")
    private String cloudFileId;

    @Schema(description = "文件名")
    private String fileName;
}
