/*
 * Describes one recognized table cell: its text, the rows and columns it spans, and its location
 * points.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.PhotoWordExtendXYDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "图片解析")
public class PhotoWordExtendDTO {
    /**
     * JsonProperty binds each camel-case field to a snake_case JSON key, so for example the key
     * col_end fills colEnd.
     */
    @JsonProperty("col_end")
    @Schema(description = "结束")
    private String colEnd;

    @JsonProperty("row_end")
    @Schema(description = "结束")
    private String rowEnd;

    @JsonProperty("row_start")
    @Schema(description = "开始")
    private String rowStart;

    @JsonProperty("col_start")
    @Schema(description = "开始")
    private String colStart;

    /**
     * Has no JsonProperty, so the field name itself must match the cell_location key in the JSON.
     */
    private List<PhotoWordExtendXYDTO> cell_location;

    @Schema(description = "内容")
    private String words;
}
