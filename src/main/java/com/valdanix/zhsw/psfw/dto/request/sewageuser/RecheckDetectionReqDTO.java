/*
 * Request body for a recheck detection, grouping three sets of data: the sewage user's sampling
 * record, the detection result with its report items, and the recheck approval outcome. Lombok's
 * @Data generates the accessors. The Bean Validation constraints take effect only when the object
 * is validated, for example through @Valid on a controller parameter.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionReportItemDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 复检检测的DTO
 */
@Data
public class RecheckDetectionReqDTO extends BaseDTO {

    @Schema(description = "基础设施类型")
    private String typeCode;
    /**
     * This field has no schema description and no constraint, so it is optional.
     */
    private String staffId;

    ///////////////////////////排水户/////////////////////////////
    @Schema(description = "排水户id")
    @NotNull(message = "排水户id不为空")
    private String sewageUserId;

    @Schema(description = "排水户名称")
    @NotNull(message = "排水户名称不为空")
    private String sewageUserName;

    @Schema(description = "样品编号")
    @NotEmpty(message = "样品编号不为空")
    private String sampleNumber;

    @Schema(description = "取样人员id")
    @NotEmpty(message = "取样人员id不为空")
    private String sampler;

    @Schema(description = "取样时间")
    @NotNull(message = "取样时间不为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime samplingTime;

    @Schema(description = "备注")
    private String memo;

    @Schema(description = "取样地址")
    @NotNull(message = "取样地址不为空")
    private GeometryInfoDTO samplingGeometryInfo;

    @Schema(description = "取样地址中文")
    private String samplingAddress;

    @Schema(description = "是否有计划")
    @NotNull(message = "是否有计划不为空")
    private Boolean inPlan;

    @Schema(description = "月份")
    private String month;

    @Schema(description = "文件")
    @Valid
    private List<BusinessFileRequestDTO> files;

    ///////////////////////////取样检测信息/////////////////////////////
    @Schema(description = "取样检测id")
    @NotEmpty(message = "取样检测id不为空")
    private String samplingDetectionId;

    @Schema(description = "检测时间")
    @NotNull(message = "检测时间不为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime detectionTime;

    @Schema(description = "检测人员id")
    @NotEmpty(message = "检测人员id不为空")
    private String detectionPersonnel;

    @Schema(description = "检测标准id")
    @NotEmpty(message = "检测标准id不为空")
    private String detectionStandardId;

    @Schema(description = "性状描述")
    @NotEmpty(message = "性状描述不为空")
    private String characterDescription;

    @Schema(description = "检测结果")
    @NotNull(message = "检测结果不为空")
    private Boolean qualified;

    @Schema(description = "备注(只做接收用)")
    private String reportMemo;

    @Schema(description = "报告编号")
    private String reportNumber;

    @Schema(description = "文件(只做接收用)")
    private List<BusinessFileRequestDTO> reportFiles;

    /**
     * The list must hold at least one item, and each item is validated.
     */
    @Schema(description = "关联检测项")
    @Valid
    @NotEmpty(message = "关联检测项不可为空")
    private List<SamplingDetectionReportItemDTO> items;

    ///////////////////////////复检审批信息/////////////////////////////
    @Schema(description = "审批结果 枚举RecheckApproveEnum ")
    private String recheckApproveCode;

    /**
     * None of the approval fields carry constraints, so a request may omit them.
     */
    @Schema(description = "审核人id ")
    private String approveManId;

    @Schema(description = "审核人 ")
    private String approveManName;

    @Schema(description = "审核说明")
    private String reason;

    /**
     * These elements are not cascaded into validation either.
     */
    @Schema(description = "文件")
    private List<BusinessFileRequestDTO> approveFiles;
}
