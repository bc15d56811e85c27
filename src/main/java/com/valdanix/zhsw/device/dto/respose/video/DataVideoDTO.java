/*
 * Holds a video response: a video list, total and online counts, a name, nested per-category
 * copies of itself and per-division statistics. Null fields are left out of the JSON.
 */
package com.valdanix.zhsw.device.dto.respose.video;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valdanix.cloud.sdk.api.dto.video.VideoInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
@Schema(description = "视频dto")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataVideoDTO implements Serializable {

    @Schema(description = "视频列表")
    private List<VideoInfoDTO> videos;

    @Schema(description = "总数")
    private Integer total;

    @Schema(description = "在线数")
    private Integer isOnline;

    @Schema(description = "名称")
    private String name;

    /**
     * Each entry is itself a DataVideoDTO, so nesting can go to any depth.
     */
    @Schema(description = "分类视频在线数")
    private List<DataVideoDTO> dtoList;

    @Schema(description = "视频统计")
    private List<VideoStatisticsDTO> videoStatistics;

}
