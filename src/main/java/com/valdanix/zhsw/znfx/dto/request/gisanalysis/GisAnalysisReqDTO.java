package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 查询入参对象
 */
@Data
@EqualsAndHashCode
@Schema(description = "分析")
public class GisAnalysisReqDTO implements Serializable {

    /**
     * 管网类型 1 污水 2 供水
     */
    @Schema(description = "1 污水 2 供水")
    @NotNull(message = "管网类型不为空 1 污水 2 供水")
    @Min(value = 1)
    @Max(value = 2)
    Integer lineType;

    /**
     * 查询请求类型 1 管点 2 管线
     */
    @Schema(description = "选择类型 1 管点 2 管线")
    private Integer selectType;

    /**
     * 查询请求类型 1 雨水 2 污水
     */
    @Schema(description = "选择类型 1 雨水 2 污水")
    private Integer lineSelectType;

    /**
     * 编码
     */
    @Schema(description = "编码")
    private String code;

    /**
     * 管道 id
     */
    @Schema(description = "管道 id")
    private String lineId;

    /**
     * 管道 code
     */
    @Schema(description = "管道 code")
    private String lineCode;

    /**
     * 管点 id
     */
    @Schema(description = "管点 id")
    private String pointId;

    /**
     * 管点 code
     */
    @Schema(description = "管点 code")
    private String pointCode;

    /**
     * 管点起点 code
     */
    @Schema(description = "管点起点 code")
    private String pointStartCode;

    /**
     * 管点终点 code
     */
    @Schema(description = "管点终点 code")
    private String pointEndCode;

    /**
     * 租户 id
     */
    private String tenantId;

    /**
     * 用户 id
     */
    private String userId;

    /**
     * 区划 id
     */
    private String divisionId;

    /**
     * 类型集合
     */
    private List<Integer> type;

    /**
     * 管点集合
     */
    @Schema(description = "管点列表")
    private List<String> pointCodes;

    /**
     * 空间信息
     */
    @Schema(description = "空间信息")
    private GeometryInfoDTO geometryInfo;

    /**
     * 监测项目编码
     */
    @Schema(description = "监测项目编码")
    private Set<String> monitorItemCodes;

    /**
     * 管网类型
     */
    @Schema(description = "管网类型")
    private Integer networkType;

    /**
     * 查询层级
     */
    @Schema(description = "查询层级")
    private Integer level;

    /**
     * 是否查询压力模拟点，模拟点则查询下级管点即可，非模拟点查询下级压力点
     */
    @Schema(description = "是否查询压力模拟点，模拟点则查询下级管点即可，非模拟点查询下级压力点")
    private Boolean ifSimulation;

    /**
     * 设施类型编码
     */
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    /**
     * 设施类型编码集合
     */
    @Schema(description = "设施类型编码集合")
    private Set<String> facilityTypeCodes;

    /**
     * 设施id集合
     */
    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 监测类型集合
     */
    @Schema(description = "监测类型集合")
    private Set<String> monitorTypeCodes;

}
