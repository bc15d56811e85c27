/*
 * Carries a patrol target back to API callers. Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString, Jackson turns it into JSON, and each Schema annotation documents
 * a field in the OpenAPI description. Coded fields come in id and name pairs, next to summary
 * counts and a list of entries per small type.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.target;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@Data
public class PatrolTargetResponseDTO {

    private String id;

    private String tenantId;

    /**
     * Jackson writes this as a space-separated date-time down to seconds, not the default ISO form
     * with a T.
     */
    @Schema(description = "下发时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime distributeTime;

    @Schema(description = "目标名称")
    private String name;

    @Schema(description = "计划人Id")
    private String createUserId;

    @Schema(description = "计划人名称")
    private String createUserName;

    @Schema(description = "业务类型Id")
    private String businessTypeId;

    @Schema(description = "业务类型Name")
    private String businessTypeName;

    @Schema(description = "类型")
    private String jobClass;

    @Schema(description = "类型Name")
    private String jobClassName;

    @Schema(description = "责任单位")
    private String responsibilityUnit;

    @Schema(description = "责任单位")
    private String responsibilityUnitName;

    @Schema(description = "目标周期")
    private String cycle;

    @Schema(description = "目标周期")
    private String cycleName;

    @Schema(description = "目标时间")
    private String dateStr;

    /**
     * Start and end dates use a date-only pattern with no time part.
     */
    @Schema(description = "开始日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate startDate;

    @Schema(description = "结束日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate endDate;

    /**
     * Held as one string rather than a list, paired with districtNames for display.
     */
    @Schema(description = "目标区域")
    private String districtIds;

    @Schema(description = "目标区域names")
    private String districtNames;

    @Schema(description = "要求覆盖次数")
    private Integer coverNum;

    @Schema(description = "任务要求")
    private String requirements;

    @Schema(description = "验收标准")
    private String acceptance;

    @Schema(description = "附件")
    private String files;

    @Schema(description = "小类型Ids")
    private String smallTypeIds;

    @Schema(description = "小类型Names")
    private String smallTypeNames;

    /**
     * The counts are boxed Integers, so they serialize as null when no value has been set.
     */
    @Schema(description = "总数")
    private Integer totalNum;

    @Schema(description = "完成数量")
    private Integer completeNum;

    @Schema(description = "完成比例")
    private String completeRate;

    @Schema(description = "详情")
    private List<PatrolTargetDetailResponseDTO> details;

    @Schema(description = "行政区划Id")
    private String divisionId;

    @Schema(description = "行政区划Name")
    private String divisionName;

    /**
     * Declared static so Jackson can create entries without an enclosing PatrolTargetResponseDTO
     * instance.
     */
    @Data
    public static class PatrolTargetDetailResponseDTO {
        @Schema(description = "小类型Id")
        private String smallTypeId;

        @Schema(description = "小类型Name")
        private String smallTypeName;

        @Schema(description = "总数")
        private Integer totalNum;

        /**
         * Ids of the objects counted for this small type.
         */
        @Schema(description = "对象Id列表")
        private List<String> objectIds;
    }
}
