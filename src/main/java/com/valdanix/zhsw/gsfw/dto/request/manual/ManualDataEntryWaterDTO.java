/*
 * Carries one manually entered water-quality record for a water-source or water-plant facility as
 * JSON request data, with Swagger schema text. Lombok generates accessors and toString, and
 * equals/hashCode that also include BaseDTO's fields.
 */
package com.valdanix.zhsw.gsfw.dto.request.manual;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;

/**
 * describe: 手动录入数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "手动录入数据")
public class ManualDataEntryWaterDTO extends BaseDTO {

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "设施类型 water_resource水源地 water_supply_plant制水厂")
    private String facilityType;

    @Schema(description = "监测时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime monitorTime;

    /**
     * Integer code; nakedEyeName carries its display text.
     */
    @Schema(description = "肉眼")
    private Integer nakedEye;

    @Schema(description = "肉眼中文")
    private String nakedEyeName;

    @Schema(description = "臭和味")
    private Integer smellAndTaste;

    @Schema(description = "肉眼中文中文")
    private String smellAndTasteName;

    /**
     * Lab readings are strings, so binding accepts any text without numeric parsing or range
     * checks.
     */
    @Schema(description = "色度")
    private String chrominance;

    @Schema(description = "浑浊度")
    private String turbidity;

    @Schema(description = "ph")
    private String ph;

    @Schema(description = "codMn")
    private String codMn;

    @Schema(description = "氨氮")
    private String ammoniaNitrogen;

    @Schema(description = "氯化物")
    private String chloride;

    @Schema(description = "菌落总数")
    private String cfu;

    @Schema(description = "总大肠杆菌")
    private String totalColiforms;

    @Schema(description = "耐热大肠菌群")
    private String thermotoletantColiformBacteria;

    @Schema(description = "水质等级")
    private Integer waterLevel;

    @Schema(description = "上传人")
    private String createUserId;

    @Schema(description = "上传人")
    private String createUserName;

    /**
     * 1 means manual upload and 2 means system integration.
     */
    @Schema(description = "数据来源 1人工上传 2系统对接")
    private Integer dataSource;

    @Schema(description = "数据来源 1人工上传 2系统对接")
    private String dataSourceName;

    /**
     * 1 is water source and 2 is water plant, matching facilityType's string codes.
     */
    @Schema(description = "数据来源 1水源地 2水厂")
    private Integer type;

    @Schema(description = "文件id")
    private String cloudFileId;

    /**
     * 1 is daily, 2 monthly and 3 yearly.
     */
    @Schema(description = "报告类型 1日检 2月检 3年检")
    private Integer reportType;

}
