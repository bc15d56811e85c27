/*
 * Carries one CCTV-inspected pipe flaw to API clients: its code, score and level, the pipe segment
 * and road it lies on, the report and video references, and its repair state. Lombok's Data
 * generates accessors, equals, hashCode and toString from these fields. The Schema annotations
 * feed the OpenAPI description, and the Jackson annotations decide which fields are serialized and
 * how dates are written.
 */
package com.valdanix.zhsw.psfw.dto.response.cctv;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;

import org.locationtech.jts.geom.Geometry;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * cctv结构缺陷管理
 */
@Data
public class CctvFlawThinDTO extends BaseDTO {

    @Schema(description = "缺陷id")
    private String flawId;

    @Schema(description = "缺陷代码")
        private String code;

    @Schema(description = "缺陷名称代码")
    private String thinCode;

    @Schema(description = "距离")
    private String thinDistance;

    @Schema(description = "分值")
    private String thinScore;

    @Schema(description = "等级")
    private String thinLevel;

    @Schema(description = "描述")
    private String description;

    @Schema(description = "图片")
    private List<UploadFileDTO> pictures;

    /**
     * JsonIgnore keeps this JTS Geometry out of JSON in both directions, so neither requests nor
     * responses carry it; only geometryInfo below holds map data on the wire.
     */
    @JsonIgnore
    private Geometry location;


    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Schema(description = "管段编号")
    private String lineCode;

    /**
     * Boxed Integer, so it may be null; set values follow YesNoEnum.
     */
    @Schema(description = "管段绑定标识,YesNoEnum")
    private Integer lineBindingFlag;

    @Schema(description = "cctv管段编号")
    private String cctvLineCode;

    @Schema(description = "缺陷类型")
    private String thinTypeName;

    @Schema(description = "道路id")
    private String roadId;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "管道类别 1-雨水管网 2-污水管网 3-雨污合流")
    private String networkTypeStr;

    @Schema(description = "管道材质  1-混凝土管；2-钢筋混凝土管；3-陶土管；4-PE（聚乙烯）管；5-HDPE（高密度聚乙烯）管；6-UPVC管；7-铸铁管；8-玻璃钢夹砂管；9-钢管；10-石棉水泥管；11-其他")
    private String lineTextureStr;

    @Schema(description = "管径(mm)")
    private String ds;

    @Schema(description = "缺陷修复建议")
    private String advise;

    @Schema(description = "管长")
    private String length;

    @Schema(description = "报告id")
    private String infoId;

    @Schema(description = "视频文件")
    private UploadFileDTO file;

    private String reportName;

    private String lineFacilityId;

    @Schema(description = "道路地图信息")
    private GeometryInfoDTO roadGeometryInfo;

    /**
     * Written to JSON as a year-month-day string rather than Jackson's default form for LocalDate.
     */
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "监测时间")
    private LocalDate monitorTime;

    /**
     * Boxed Boolean, so JSON shows true, false or null; the 0 and 1 in the description correspond
     * to false and true, not to numbers on the wire.
     */
    @Schema(description = "修复状态 0未修复 1已修复")
    private Boolean repairState;

    @Schema(description = "修复状态")
    private String repairStateName;

    /**
     * JsonFormat sets the JSON form, while DateTimeFormat applies the same pattern when Spring
     * binds request parameters to this field.
     */
    @JsonFormat(
            shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd",
            timezone = "GMT+8"
    )
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "修复时间")
    private LocalDate repairTime;

    @Schema(description = "缺陷处置建议")
    private String thinProposal;


    /**
     * Boxed Integer, so it stays null until a value is set.
     */
    @Schema(description = "count")
    private Integer statisticsCount;
}
