/*
 * Carries one area's maintenance plan for a single day as a tenant-scoped DTO, with Lombok
 * generating its accessors, equals, hashCode and toString.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class MaintainPlanDayDTO extends AbstractBaseTenantDTO<MaintainPlanDayDTO> {
    /**
     * Jackson reads and writes this as a date-only string in the yyyy-MM-dd pattern, with the
     * GMT+8 zone attached to the format.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate date;

    /**
     * Kept apart from date, and nothing in this class keeps the two in step.
     */
    @Schema(description = "日期")
    private String dateStr;

    @Schema(description = "排序")
    private Integer orderIndex;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    /**
     * Start and end share the same second-precision pattern and GMT+8 zone, so both ends of the
     * window serialize alike.
     */
    @Schema(description = "起止时间-起")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;

    @Schema(description = "起止时间-止")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;

    /**
     * Ids and display names are separate strings, and nothing here checks that they match in count
     * or order.
     */
    @Schema(description = "计划巡查设施")
    private String jobObjectIds;

    @Schema(description = "计划巡查设施")
    private String jobObjectNames;

    @Schema(description = "巡查人员")
    private String staffIds;

    @Schema(description = "巡查人员")
    private String staffNames;

    @Schema(description = "联系方式")
    private String staffPhones;

    @Schema(description = "计划维修工作")
    private String repairWork;

    @Schema(description = "其他")
    private String other;

    @Schema(description = "进行CCTV检测设施")
    private String hasCctvJobObjectIds;

    @Schema(description = "进行CCTV检测设施")
    private String hasCctvJobObjectNames;

    /**
     * Each entry links one configurable form to its own facility ids and names.
     */
    @Schema(description = "可配表单")
    private List<DayPlanCustomDTO> customs;

    /**
     * Being a static nested class, it can be built without an outer instance.
     */
    @Data
    public static final class DayPlanCustomDTO {
        @Schema(description = "表单id")
        private String customId;
        @Schema(description = "表单Name")
        private String customName;
        @Schema(description = "关联设施")
        private String customJobObjectIds;
        @Schema(description = "关联设施")
        private String customJobObjectNames;
    }
}
