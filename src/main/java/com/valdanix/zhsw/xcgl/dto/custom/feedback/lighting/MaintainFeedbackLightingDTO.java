/*
 * Holds a lighting maintenance feedback record: it adds people, machinery, materials, photos and
 * per-task values to the fields inherited from MaintainFeedbackDTO. Lombok generates the
 * accessors, and each @Schema description labels the property in the OpenAPI schema.
 */
package com.valdanix.zhsw.xcgl.dto.custom.feedback.lighting;

import com.valdanix.zhsw.xcgl.dto.custom.feedback.MaintainFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

@Data
public class MaintainFeedbackLightingDTO extends MaintainFeedbackDTO {

    @Schema(description = "小类-作业对象id")
    private String subJobObjects;

    @Schema(description = "小类-作业对象Name")
    private String subJobObjectNames;

    /**
     * Each group of people has its ids and its names in two separate strings, and nothing here
     * keeps the two in step.
     */
    @Schema(description = "现场安全员")
    private String safetyOfficerIds;

    @Schema(description = "现场安全员")
    private String safetyOfficerNames;

    @Schema(description = "养护作业人员")
    private String maintainStaffIds;

    @Schema(description = "养护作业人员")
    private String maintainStaffNames;

    @Schema(description = "投入人员")
    private String inputStaffIds;

    @Schema(description = "投入人员")
    private String inputStaffNames;

    @Schema(description = "机械")
    private String machinery;

    @Schema(description = "材料")
    private String material;

    @Schema(description = "整改前照片")
    private String beforePhotos;

    @Schema(description = "整改后照片")
    private String afterPhotos;

    @Schema(description = "描述")
    private String description;

    /**
     * The task fields are Integer rather than int, so each stays null when a request omits it.
     */
    @Schema(description = "灯杆-扶正")
    private Integer stemRighting;

    @Schema(description = "灯杆-保洁")
    private Integer stemCleaning;

    @Schema(description = "灯杆-修补油漆")
    private Integer stemRepairPaint;

    @Schema(description = "灯杆-整根刷漆")
    private Integer stemWholePaint;

    @Schema(description = "灯杆-更换号码牌")
    private Integer stemReplaceNumber;

    @Schema(description = "灯具-矫正")
    private Integer lampRectify;

    @Schema(description = "配电柜-检修")
    private Integer powerCabinetMaintain;

    @Schema(description = "电缆-更换")
    private Integer cableReplace;

    @Schema(description = "杆内设施-螺栓保养")
    private Integer boltMaintain;

    @Schema(description = "窨井盖-修复检修井")
    private Integer manholeWellRepair;

    @Schema(description = "窨井盖-修补检修口")
    private Integer accessHoleRepair;

    /**
     * This is a String, unlike the task fields above, so it holds text rather than a number.
     */
    @Schema(description = "其他")
    private String workContent;

}
