/*
 * Counts pump stations and videos for one administrative division, given by name and id. Null
 * fields are left out of the JSON.
 */
package com.valdanix.zhsw.device.dto.respose.video;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

/***
 * 类的介绍: video 统计
 */
@Data
@Schema(description = "视频统计")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VideoStatisticsDTO implements Serializable {

    @Schema(description = "行政区划中文")
    private String  divisionName;

    @Schema(description = "行政区划id")
    private String  divisionId;

    /**
     * Integer rather than int, so an unset count stays null and is omitted.
     */
    @Schema(description = "泵站数量")
    private Integer pumpCount;

    @Schema(description = "视频数量")
    private Integer videoCount;

}
