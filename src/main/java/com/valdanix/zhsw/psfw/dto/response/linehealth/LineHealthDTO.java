/*
 * One pipeline's health result: the line with its road, division and district, its network and
 * drain type, the overall score, the scene and model it was scored under, its grade level and a
 * score per module. LineHealthDetailDTO extends it with comparisons and ranks.
 */
package com.valdanix.zhsw.psfw.dto.response.linehealth;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One line's health result with its module scores.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "管线健康度")
public class LineHealthDTO extends BaseDTO {

    /**
     * A LocalDateTime carries no zone of its own; the annotation fixes how it is written to JSON.
     */
    @Schema(description = "最新计算时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime calculationTime;

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "管线所在道路 id")
    private String roadId;

    @Schema(description = "管线所在道路名称")
    private String roadName;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "管网类型 1排水 2供水")
    private Integer networkType;

    /**
     * Both type fields are Integer codes, so a number outside the listed values passes through
     * unchecked.
     */
    @Schema(description = "排水管网类型 1-雨水管网 2-污水管网 3-雨污合流")
    private Integer lineType;

    @Schema(description = "健康度分数")
    private BigDecimal score;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "场景编码")
    private String sceneCode;

    @Schema(description = "模型id")
    private String categoryId;

    @Schema(description = "模型编码")
    private String categoryCode;

    @Schema(description = "评分等级id")
    private String levelId;

    /**
     * One NameValueDTO per module.
     */
    @Schema(description = "模块得分")
    private List<NameValueDTO> valueList;
}
