/*
 * Holds one drainage-network record for a road, carried as a tenant-scoped DTO, with lengths,
 * counts, burial depths, dates and coded pipe attributes for the rainwater, sewage,
 * sewage-pressure and recycled-water networks. Lombok's @Data generates the accessors, and
 * equals/hashCode also take in the inherited tenant fields. Each coded attribute is a pair: a raw
 * key field and a matching "Str" display field. The display fields are filled only when putEnum is
 * called, so callers must set the keys first and call putEnum before returning the object.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.facility;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.enums.patrol.facility.ManholeCoverMaterialEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.facility.PipeDiameterEnum;
import com.valdanix.zhsw.xcgl.enums.patrol.facility.PipeDiameterMaterialEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 排水管网
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrainagePipeDTO extends AbstractBaseTenantDTO<DrainagePipeDTO> {
    @Schema(description = "记录ID")
    private String recordId;

    @Schema(description = "道路ID")
    private String roadId;

    @Schema(description = "道路名称")
    private String roadName;

    /**
     * Lengths use BigDecimal so fractional metres keep their exact decimal value, and a null
     * reference can stand for a length that was not recorded.
     */
    @Schema(description = "道路长度")
    private BigDecimal roadLen;

    @Schema(description = "雨水管网（含雨污合流）长度（m）")
    private BigDecimal rainwaterPipeLen;

    /**
     * Counts use the Integer wrapper rather than int, so an absent count stays null instead of
     * defaulting to 0.
     */
    @Schema(description = "雨水检查井个数")
    private Integer rainwaterManholeNum;

    @Schema(description = "雨水口个数")
    private Integer rainwaterOutletNum;

    /**
     * This field and rainwaterDepthMax together give the burial-depth range in metres; the class
     * stores the two bounds as independent values.
     */
    @Schema(description = "雨水管埋深下限（m）")
    private BigDecimal rainwaterDepthMin;

    @Schema(description = "雨水管埋深上限（m）")
    private BigDecimal rainwaterDepthMax;

    @Schema(description = "污水管网长度（m）")
    private BigDecimal sewagePipeLen;

    @Schema(description = "污水检查井个数")
    private Integer sewageManholeNum;

    @Schema(description = "污水压力管网长度（m）")
    private BigDecimal sewagePressurePipeLen;

    /**
     * The three pressure-network counts are in units of valve seats or covers, as their schema
     * descriptions state, and are kept apart from the sewage manhole count above.
     */
    @Schema(description = "压力管网排气阀（座）")
    private Integer pressurePipePqf;

    @Schema(description = "压力管网排泥阀（座）")
    private Integer pressurePipePnf;

    @Schema(description = "压力管网检查井盖（个）")
    private Integer pressurePipeJcjg;

    @Schema(description = "污水压力管埋深下限（m）")
    private BigDecimal sewagePressureDepthMin;

    @Schema(description = "污水压力管埋深上限（m）")
    private BigDecimal sewagePressureDepthMax;

    @Schema(description = "中水管网长度（m）")
    private BigDecimal recycledWaterPipeLen;

    @Schema(description = "中水管埋深下限（m）")
    private BigDecimal recycledWaterDepthMin;

    @Schema(description = "中水管埋深上限（m）")
    private BigDecimal recycledWaterDepthMax;

    @Schema(description = "中水管网排气阀（座）")
    private Integer recycledWaterPipePqf;

    @Schema(description = "中水管网排泥阀（座）")
    private Integer recycledWaterPipePnf;

    @Schema(description = "中水管网检查井盖（个）")
    private Integer recycledWaterPipeJcjg;

    /**
     * Jackson writes and reads this date as yyyy-MM-dd using GMT+8, and Spring binds request
     * parameters with the same pattern. The other LocalDate fields below use identical settings,
     * so any change should be made to all four together.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "竣工时间")
    private LocalDate completeTime;

    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "雨水管网CCTV检测时间")
    private LocalDate rainwaterPipeCctvCheckTime;

    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "污水管网CCTV检测时间")
    private LocalDate sewagePipeCctvCheckTime;

    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @Schema(description = "移交时间")
    private LocalDate transferTime;

    @Schema(description = "备注")
    private String memo;

    /**
     * This field holds the key; the display text in rainwaterPipeDiameterStr comes from it through
     * putEnum and is not read back from clients.
     */
    @Schema(description = "雨水管网管径")
    private String rainwaterPipeDiameter;

    @Schema(description = "雨水管网管径Str")
    private String rainwaterPipeDiameterStr;

    @Schema(description = "雨水管网管径材质")
    private String rainwaterPipeDiameterMaterial;

    @Schema(description = "雨水管网管径材质Str")
    private String rainwaterPipeDiameterMaterialStr;

    @Schema(description = "雨水井盖材质")
    private String rainwaterManholeCoverMaterial;

    @Schema(description = "雨水井盖材质Str")
    private String rainwaterManholeCoverMaterialStr;

    @Schema(description = "污水管网管径")
    private String sewagePipeDiameter;

    @Schema(description = "污水管网管径Str")
    private String sewagePipeDiameterStr;

    @Schema(description = "污水管网管径材质")
    private String sewagePipeDiameterMaterial;

    @Schema(description = "污水管网管径材质Str")
    private String sewagePipeDiameterMaterialStr;

    @Schema(description = "污水井盖材质")
    private String sewageManholeCoverMaterial;

    @Schema(description = "污水井盖材质Str")
    private String sewageManholeCoverMaterialStr;

    /**
     * The key stored here is resolved through PipeDiameterMaterialEnum, the same lookup used for
     * gravity-pipe materials.
     */
    @Schema(description = "污水压力管材质")
    private String sewagePressurePipeMaterial;

    @Schema(description = "污水压力管材质Str")
    private String sewagePressurePipeMaterialStr;

    @Schema(description = "污水压力管径")
    private String sewagePressurePipeDiameter;

    @Schema(description = "污水压力管径Str")
    private String sewagePressurePipeDiameterStr;

    @Schema(description = "中水管网管材质")
    private String recycledWaterPipeMaterial;

    @Schema(description = "中水管网管材质Str")
    private String recycledWaterPipeMaterialStr;

    @Schema(description = "中水管径")
    private String recycledWaterPipeDiameter;

    @Schema(description = "中水管径Str")
    private String recycledWaterPipeDiameterStr;

    /**
     * Overwrites all ten Str fields by passing each key to its enum's getValueByKey. Any Str value
     * set earlier is replaced, so a key changed later leaves its Str field stale until putEnum is
     * called again.
     */
    public void putEnum(){
        this.rainwaterPipeDiameterStr = PipeDiameterEnum.getValueByKey(this.rainwaterPipeDiameter);
        this.rainwaterPipeDiameterMaterialStr = PipeDiameterMaterialEnum.getValueByKey(this.rainwaterPipeDiameterMaterial);
        this.rainwaterManholeCoverMaterialStr = ManholeCoverMaterialEnum.getValueByKey(this.rainwaterManholeCoverMaterial);
        this.sewagePipeDiameterStr = PipeDiameterEnum.getValueByKey(this.sewagePipeDiameter);
        this.sewagePipeDiameterMaterialStr = PipeDiameterMaterialEnum.getValueByKey(this.sewagePipeDiameterMaterial);
        this.sewageManholeCoverMaterialStr = ManholeCoverMaterialEnum.getValueByKey(this.sewageManholeCoverMaterial);
        // Sewage-pressure and recycled-water materials share the pipe-material table, so a new
        // material key added there shows up for all four networks.
        this.sewagePressurePipeMaterialStr = PipeDiameterMaterialEnum.getValueByKey(this.sewagePressurePipeMaterial);
        this.sewagePressurePipeDiameterStr = PipeDiameterEnum.getValueByKey(this.sewagePressurePipeDiameter);
        this.recycledWaterPipeMaterialStr = PipeDiameterMaterialEnum.getValueByKey(this.recycledWaterPipeMaterial);
        // Recycled-water diameter is the last of four lookups into PipeDiameterEnum; rainwater,
        // sewage and sewage-pressure diameters use the same table.
        this.recycledWaterPipeDiameterStr = PipeDiameterEnum.getValueByKey(this.recycledWaterPipeDiameter);
    }
}
