package com.valdanix.zhsw.gcgl.dto.response.engineering;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gcgl.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * @Description: 工程审核
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "工程审核")
public class EngineeringManagementExamineDTO extends BaseDTO {
    /**
     * 工程id
     */
    @Schema(description = "工程id")
    private String projectId;

    /**
     * 基础设施工单id
     */
    @Schema(description = "基础设施工单id")
    private String relationId;

    /**
     * 基础设施id
     */
    @Schema(description = "基础设施id")
    private String facilityId;

    /**
     * 基础设施名称
     */
    @Schema(description = "基础设施名称")
    private String facilityName;

    /**
     * 设施类型编码
     */
    @Schema(description = "设施类型编码")
    private String facilityTypeCode;

    /**
     * 设施类型名称
     */
    @Schema(description = "设施类型名称")
    private String facilityTypeName;

    /**
     * 工程类型id
     */
    @Schema(description = "工程类型id")
    private String engineeringTypeId;

    /**
     * 工程类型名称
     */
    @Schema(description = "工程类型名称")
    private String engineeringTypeName;

    /**
     * 工程名称
     */
    @Schema(description = "工程名称")
    private String name;

    /**
     * 工程性质
     */
    @Schema(description = "工程性质")
    private String property;

    /**
     * 工程性质中文
     */
    @Schema(description = "工程性质中文")
    private String propertyName;

    /**
     * 施工状态
     */
    @Schema(description = "施工状态")
    private Integer constructionCondition;

    /**
     * 施工状态中文
     */
    @Schema(description = "施工状态中文")
    private String constructionConditionStr;

    /**
     * 上报人id
     */
    @Schema(description = "上报人id")
    private String reportUserId;

    /**
     * 上报人中文
     */
    @Schema(description = "上报人中文")
    private String reportUserName;

    /**
     * 上报时间
     */
    @Schema(description = "上报时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime reportCreateTime;

    /**
     * 审核人id
     */
    @Schema(description = "审核人id")
    private String examineUserId;

    /**
     * 审核人中文
     */
    @Schema(description = "审核人中文")
    private String examineUserName;

    /**
     * 审核时间
     */
    @Schema(description = "审核时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime examineCreateTime;

    /**
     * 开工日期
     */
    @Schema(description = "开工日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate commencementDate;

    /**
     * 审核状态
     */
    @Schema(description = "审核状态")
    private Integer examineStatus;

    /**
     * 审核状态中文
     */
    @Schema(description = "审核状态中文")
    private String examineStatusName;

    /**
     * 任务id
     */
    @Schema(description = "任务id")
    private String instanceId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 基础设施关联信息
     */
    private EngineeringFacilityRelationDTO dto;

}
