/*
 * Response DTO carrying the details of one CCTV pipe inspection: road, pipe and project data, the
 * related videos, flaw counts and assessment, and the report. Lombok generates the getters,
 * setters and both constructors. The fields inherited from BaseDTO are included in what it
 * carries.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.BusinessFileRelationDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * CCTV 检测/管道 详情 DTO。
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CctvInfoDetailDTO extends BaseDTO {

    /**
     * Holds several integer type codes, while netTypeStr carries the display name as one string.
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
     * Stored separately from the videos list, so nothing in this class keeps the count equal to
     * the list size.
     */
    @Schema(description = "视频数量")
    private Integer videoCount;
    @Schema(description = "视频列表")
    private List<UploadFileDTO> videos;
    /**
     * Video files from the drainage service are held as relation records, unlike the upload
     * records in videos.
     */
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
     * Jackson writes and reads this date only as year, month and day joined by hyphens.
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
    /**
     * Pipe diameter and length are plain strings, so no unit or numeric check applies here.
     */
    @Schema(description = "管径")
    private String ds;
    @Schema(description = "管道数量")
    private Integer pipeCount;
    @Schema(description = "管长")
    private String length;
    @Schema(description = "监测目的")
    private String monitorGoal;

    @Schema(description = "检测报告名称")
    private String reportName;
    /**
     * Holds a single flaw record, while flawList holds the list of inspected pipe flaw records.
     */
    @Schema(description = "缺陷")
    private CctvFlawDTO cctvFlaw;
    @Schema(description = "缺陷评估")
    private CctvFlawAccessDTO cctvFlawAccess;
    @Schema(description = "报告编号")
    private String code;
    @Schema(description = "检测管线")
    private List<CctvFlawDTO> flawList;

}
