/*
 * Carries one day's maintenance task under a weekly plan as a JSON request body. Jackson parses
 * the date and time fields with fixed patterns read in GMT+8. Bean Validation rejects the body
 * when the weekly plan id, business type, name, date, either time, or either list is missing. Each
 * object type nests its own list of objects, while staff entries sit in a separate top-level list.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class MaintainPlanDaySaveOrUpdateDTO extends AbstractBaseTenantDTO<MaintainPlanDaySaveOrUpdateDTO> {
    @NotBlank
    @Schema(description = "周计划id")
    private String weekPlanId;

    @NotNull
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    @Schema(description = "日期")
    private LocalDate date;

    @Schema(description = "日期")
    private String dateStr;

    @Schema(description = "排序")
    private Integer orderIndex;

    @NotBlank
    @Schema(description = "业务类型")
    private String businessTypeId;

    @NotBlank
    @Schema(description = "任务名称")
    private String name;

    @Schema(description = "片区id")
    private String areaId;

    @Schema(description = "片区名称")
    private String areaName;

    /**
     * Both ends of the period use the same second-precision pattern and zone, so they are read on
     * one clock.
     */
    @NotNull
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "起止时间-起")
    private LocalDateTime startTime;

    @NotNull
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Schema(description = "起止时间-止")
    private LocalDateTime endTime;

    @Schema(description ="有效时长")
    private Integer effectiveDuration;

    @Schema(description = "有效时长单位")
    private Integer effectiveDurationUnit;

    @Schema(description = "是否永久")
    private Integer isPermanent;

    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "监督人员")
    private String superviseUserId;

    @Schema(description ="养护单位")
    private String maintainUnitId;

    /**
     * A null or empty list fails validation, so at least one object type and at least one staff
     * entry are required.
     */
    @NotEmpty
    @Schema(description = "养护对象类型")
    private List<DayPlanObjectTypeDTO> objectTypeList;

    @NotEmpty
    @Schema(description = "养护人员")
    private List<DayPlanStaffDTO> staffList;

    @Schema(description = "计划维修工作")
    private String repairWork;

    @Schema(description = "其他")
    private String other;


    /**
     * One entry per object subtype, holding its count, its linked forms and the concrete objects
     * of that type.
     */
    @Data
    public static final class DayPlanObjectTypeDTO {
        @NotBlank
        @Schema(description = "对象小类Id")
        private String jobObjectTypeId;

        @Schema(description = "关联表单")
        private String customIds;

        @Schema(description = "数量")
        private Integer count;

        /**
         * When this class is validated, a null or empty object list is rejected.
         */
        @NotEmpty
        private List<DayPlanObjectDTO> objectList;
    }

    @Data
    public static final class DayPlanObjectDTO {
        @Schema(description = "对象小类Id")
        private String jobObjectId;

        @Schema(description = "关联表单")
        private String customIds;

        @Schema(description = "是否进行CCTV检测")
        private Boolean hasCctv;
    }

    /**
     * No field here carries a constraint, so any of them may be null.
     */
    @Data
    public static final class DayPlanStaffDTO {
        @Schema(description = "巡查人员id")
        private String staffId;

        @Schema(description = "所属单位")
        private String unitId;

        @Schema(description = "联系方式")
        private String phone;
    }
}
