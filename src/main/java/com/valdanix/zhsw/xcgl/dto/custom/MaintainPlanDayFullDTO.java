/*
 * Carries one day's maintenance plan between the API and callers as a Lombok @Data bean, so every
 * field gets a getter, setter, equals, hashCode and toString. It extends the tenant base DTO,
 * which is typed on this class itself. The plan holds its week plan id, a time window, an area, a
 * supervisor and a maintenance unit. It nests two lists: object types, each of which holds its own
 * objects, and the assigned staff. Jackson reads and writes the date and time fields as text in
 * fixed patterns.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 日计划养护表
 */
@Data
public class MaintainPlanDayFullDTO extends AbstractBaseTenantDTO<MaintainPlanDayFullDTO> {
    @Schema(description = "周计划id")
    private String weekPlanId;
    /**
     * With this pattern, Jackson writes the date as year, month and day only, and reads it back
     * from the same form.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd",timezone="GMT+8")
    private LocalDate date;
    /**
     * This is a plain string kept beside the typed date. The code does not set it from the date,
     * so the two fields can differ.
     */
    @Schema(description = "日期")
    private String dateStr;
    @Schema(description = "排序")
    private Integer orderIndex;
    @Schema(description = "业务类型")
    private String businessTypeId;
    @Schema(description = "业务类型")
    private String businessTypeName;
    @Schema(description = "任务名称")
    private String name;
    @Schema(description = "片区id")
    private String areaId;
    @Schema(description = "片区名称")
    private String areaName;
    /**
     * The start and end times use a pattern with seconds, so JSON input with another layout will
     * not parse.
     */
    @Schema(description = "起止时间-起")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "起止时间-止")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private LocalDateTime endTime;
    @Schema(description = "有效时长")
    private Integer effectiveDuration;
    @Schema(description = "有效时长单位")
    private Integer effectiveDurationUnit;
    /**
     * This is an Integer, not a Boolean, so it can be null as well as any number.
     */
    @Schema(description = "是否永久")
    private Integer isPermanent;
    @Schema(description = "联系方式")
    private String phone;

    @Schema(description = "监督人员")
    private String superviseUserId;
    @Schema(description = "监督人员")
    private String superviseUserName;

    @Schema(description = "养护单位")
    private String maintainUnitId;
    @Schema(description = "养护单位")
    private String maintainUnitName;
    @Schema(description = "计划维修工作")
    private String repairWork;

    @Schema(description = "其他")
    private String other;

    /**
     * The nesting goes plan, then object type, then object. Both lists are null until set.
     */
    @Schema(description = "养护对象类型")
    private List<DayPlanObjectTypeDTO> objectTypeList;

    @Schema(description = "养护人员")
    private List<DayPlanStaffDTO> staffList;





    @Data
    public static final class DayPlanObjectTypeDTO{
        @Schema(description = "对象小类Id")
        private String jobObjectTypeId;
        @Schema(description = "对象小类name")
        private String jobObjectTypeName;
        @Schema(description = "关联表单")
        private String customIds;
        @Schema(description = "关联表单")
        private String customNames;
        /**
         * Nothing here ties count to the size of objectList.
         */
        @Schema(description = "数量")
        private Integer count;
        private List<DayPlanObjectDTO> objectList;
    }

    @Data
    public static final class DayPlanObjectDTO{
        @Schema(description = "对象Id")
        private String jobObjectId;
        @Schema(description = "对象name")
        private String jobObjectName;
        @Schema(description = "关联表单")
        private String customIds;
        @Schema(description = "关联表单")
        private String customNames;
        /**
         * This is a wrapper Boolean, so a missing value stays null rather than false.
         */
        @Schema(description = "是否进行CCTV检测")
        private Boolean hasCctv;
    }

    @Data
    public static final class DayPlanStaffDTO{
        @Schema(description = "巡查人员id")
        private String staffId;
        @Schema(description = "巡查人员name")
        private String staffName;
        @Schema(description = "所属单位")
        private String unitId;
        @Schema(description = "所属单位")
        private String unitName;
        @Schema(description = "联系方式")
        private String phone;
    }
}
