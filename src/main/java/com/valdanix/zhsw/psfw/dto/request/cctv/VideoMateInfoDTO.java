/*
 * Links a report, identified by infoId, to the video files matched to it.
 */
package com.valdanix.zhsw.psfw.dto.request.cctv;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

@Data
public class VideoMateInfoDTO {
    @NotNull(message = "报告id不能为空")
    @Schema(description = "报告id")
    private String infoId;
    @Schema(description = "匹配视频文件")
    private List<VideoMateDTO> videoMates;

}
