/*
 * Carries the request data for saving or updating a maintenance feedback record in the lighting
 * category, adding lighting-specific fields to the general feedback fields it inherits. Lombok
 * generates the getters, setters, equals, hashCode and toString, and the Schema annotations
 * describe each field for the OpenAPI docs. Under Bean Validation only subJobObjects is
 * constrained, and it must be non-blank. The people fields come in pairs of ids and names, and the
 * Integer work-item fields are boxed, so each can be null when the client omits it.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackSaveOrUpdateDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Because callSuper is false, equals and hashCode compare only the fields declared here. Two
 * objects with the same lighting fields but different inherited values therefore count as equal,
 * so don't use them as set or map keys across different parent records. Lombok's toString also
 * leaves out the parent's fields by default.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class MaintainFeedbackLightingSaveOrUpdateDTO extends MaintainFeedbackSaveOrUpdateDTO {

    /**
     * 小类-作业对象
     */
    @NotBlank
    @Schema(description = "小类-作业对象")
    private String subJobObjects;

    /**
     * 小类-作业对象Name
     */
    @Schema(description = "小类-作业对象Name")
    private String subJobObjectNames;

    /**
     * 现场安全员
     */
    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    /**
     * 现场安全员
     */
    @Schema(description = "现场安全员")
    private String safetyOfficerNames;

    /**
     * 养护作业人员
     */
    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    /**
     * 养护作业人员
     */
    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    /**
     * 投入人员
     */
    @Schema(description = "投入人员")
    private String inputStaffIds;

    /**
     * 投入人员
     */
    @Schema(description = "投入人员")
    private String inputStaffNames;

    /**
     * 机械
     */
    @Schema(description = "机械")
    private String machinery;

    /**
     * 材料
     */
    @Schema(description = "材料")
    private String material;

    /**
     * 整改前照片
     */
    @Schema(description = "整改前照片")
    private String beforePhotos;

    /**
     * 整改后照片
     */
    @Schema(description = "整改后照片")
    private String afterPhotos;

    /**
     * 描述
     */
    @Schema(description = "描述")
    private String description;

    /**
     * 灯杆-扶正
     */
    @Schema(description = "灯杆-扶正")
    private Integer stemRighting;

    /**
     * 灯杆-保洁
     */
    @Schema(description = "灯杆-保洁")
    private Integer stemCleaning;

    /**
     * 灯杆-修补油漆
     */
    @Schema(description = "灯杆-修补油漆")
    private Integer stemRepairPaint;

    /**
     * 灯杆-整根刷漆
     */
    @Schema(description = "灯杆-整根刷漆")
    private Integer stemWholePaint;

    /**
     * 灯杆-更换号码牌
     */
    @Schema(description = "灯杆-更换号码牌")
    private Integer stemReplaceNumber;

    /**
     * 灯具-矫正
     */
    @Schema(description = "灯具-矫正")
    private Integer lampRectify;

    /**
     * 配电柜-检修
     */
    @Schema(description = "配电柜-检修")
    private Integer powerCabinetMaintain;

    /**
     * 电缆-更换
     */
    @Schema(description = "电缆-更换")
    private Integer cableReplace;

    /**
     * 杆内设施-螺栓保养
     */
    @Schema(description = "杆内设施-螺栓保养")
    private Integer boltMaintain;

    /**
     * 窨井盖-修复检修井
     */
    @Schema(description = "窨井盖-修复检修井")
    private Integer manholeWellRepair;

    /**
     * 窨井盖-修补检修口
     */
    @Schema(description = "窨井盖-修补检修口")
    private Integer accessHoleRepair;

    /**
     * 其他
     */
    @Schema(description = "其他")
    private String workContent;
}
