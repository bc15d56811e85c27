/*
 * Flat response record for one water quality monitoring point on the command dispatch map: where
 * it is, which company owns it, its running status and its measured indicators. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.gsfw.dto.response.manual;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
@Schema(description = "指挥调度一张图水质监控")
public class WaterQualityMonitoringDTO {

    @Schema(description = "行政区划名称")
    private String divisionName;

    @Schema(description = "所属水司")
    private String waterCompanyName;

    @Schema(description = "水质监测点名称")
    private String name;

    @Schema(description = "运行状态")
    private String statusName;

    /**
     * Kept as a numeric code. The matching text is in nakedEyeName.
     */
    @Schema(description = "肉眼")
    private Integer nakedEye;

    @Schema(description = "肉眼中文")
    private  String nakedEyeName;

    @Schema(description = "臭和味")
    private  Integer smellAndTaste;

    /**
     * Display text for the smellAndTaste code above, whatever its schema description says.
     */
    @Schema(description = "肉眼中文中文")
    private  String smellAndTasteName;

    /**
     * Measured indicators from here on are Strings, so values pass through as text and are never
     * parsed as numbers.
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

    /**
     * Boxed Integer, so it may be null when no grade is set.
     */
    @Schema(description = "水质等级")
    private Integer waterLevel;

    @Schema(description = "余氯")
    private String yulv;
}
