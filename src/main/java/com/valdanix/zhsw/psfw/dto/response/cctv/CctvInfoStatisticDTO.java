/*
 * Carries pipeline CCTV inspection figures, report details and attached video files as one
 * response object with no logic of its own; Lombok generates accessors, equals, hashCode, toString
 * and both constructors, and the Schema annotations describe each field in the OpenAPI docs.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BusinessFileRelationDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes parameters in field declaration order, so adding, removing or
 * reordering fields changes every call that uses it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CctvInfoStatisticDTO {
    
    /**
     * Held as text rather than a number, so units and formatting depend on whoever fills it.
     */
    @Schema(description = "管线长")
    private String lineLength;
    @Schema(description = "管线数")
    private Integer lineCount;
    /**
     * The type code list and the display string are separate fields; nothing here derives one from
     * the other.
     */
    @Schema(description = "管线类型")
    private List<Integer> netType;
    @Schema(description = "管线类型名称")
    private String netTypeStr;
    @Schema(description = "道路id")
    private String roadId;
    @Schema(description = "道路名称")
    private String roadName;

    /**
     * Stored on its own, not computed from the size of videos.
     */
    @Schema(description = "视频数量")
    private Integer videoCount;

    @Schema(description = "视频列表")
    private List<UploadFileDTO> videos;

    @Schema(description = "排水服务视频列表")
    private List<BusinessFileRelationDTO> fileRelationDTOList;

    @Schema(description = "功能缺陷数量")
    private Integer functionFlawCount;
    @Schema(description = "结构性缺陷")
    private Integer constructionFlawCount;
    @Schema(description = "监测单位")
    private String monitorUnit;
    @Schema(description = "监测报告名称")
    private String monitorName;
    /**
     * Jackson writes and reads this as date-only text in yyyy-MM-dd form, with no time part.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "监测时间")
    private LocalDate monitorTime;
    @Schema(description = "工程名称")
    private String projectName;
    @Schema(description = "建造单位")
    private String buildUnit;
    @Schema(description = "设计单位")
    private String designUnit;
    @Schema(description = "监理单位")
    private String conControlUnit;
    @Schema(description = "委托单位")
    private String clientUnit;
    @Schema(description = "施工单位")
    private String constructionUnit;
    @Schema(description = "管材")
    private String texture;
    @Schema(description = "管径")
    private String ds;
    @Schema(description = "管道数量")
    private Integer pipeCount;
    @Schema(description = "监测目的")
    private String monitorGoal;
    @Schema(description = "检测报告名称")
    private String reportName;
    @Schema(description = "缺陷")
    private CctvFlawDTO cctvFlaw;
    @Schema(description = "缺陷评估")
    private CctvFlawAccessDTO cctvFlawAccess;
    @Schema(description = "报告编号")
    private String code;

}
