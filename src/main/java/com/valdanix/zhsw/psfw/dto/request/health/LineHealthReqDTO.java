/*
 * Carries the filter fields of a pipeline health request. Lombok's @Data generates the accessors,
 * equals, hashCode and toString, and every field but lineType may be left null.
 */
package com.valdanix.zhsw.psfw.dto.request.health;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

@Data
public class LineHealthReqDTO {

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "管线id")
    private String lineId;

    @Schema(description = "管线编码")
    private String lineCode;

    @Schema(description = "健康度数据 id")
    private String healthId;

    @Schema(description = "管线所在道路 id")
    private String roadId;

    @Schema(description = "管线所在行政区划 id")
    private String divisionId;

    @Schema(description = "管线类型 1-雨水管网 2-污水管网 3-雨污合流")
    private Integer networkType;

    /**
     * This is the only field with a constraint: under bean validation, a null lineType fails the
     * request with the given message.
     */
    @Schema(description = "管网类型 1-排水管网 2-供水管网")
    @NotNull(message = "请选择管网类型 1-排水管网 2-供水管网")
    private Integer lineType;

    @Schema(description = "评分模块编码")
    private List<String> modelCodeList;

    @Schema(description = "管线编码集合")
    private List<String> lineCodeList;

    @Schema(description = "片区id")
    private String districtId;

    private String categoryCode;

    /**
     * These are nullable Integer bounds of a score range, and nothing here checks that scoreStart
     * is at or below scoreEnd.
     */
    @Schema(description = "得分区间开始")
    private Integer scoreStart;

    @Schema(description = "得分区间结束")
    private Integer scoreEnd;

    @Schema(description = "场景id")
    private String sceneId;

    @Schema(description = "场景编码")
    private String sceneCode;

    @Schema(description = "模型id")
    private String categoryId;
}
