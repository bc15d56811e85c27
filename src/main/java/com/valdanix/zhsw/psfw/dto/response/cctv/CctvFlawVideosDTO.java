/*
 * Response holder pairing defect video files with repair video files, each as a separate list;
 * Lombok's @Data generates its accessors.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

/**
 * 功 能：缺陷视频文件<br/>
 */
@Data
public class CctvFlawVideosDTO {

    @Schema(description = "缺陷视频文件")
    private List<VideoFileDTO> flawVideos;

    @Schema(description = "修复视频文件")
    private List<VideoFileDTO> repairVideos;

}
