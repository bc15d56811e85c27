/*
 * Carries a sampling-detection request for a sewage user, checked by Bean Validation before use.
 * Lombok generates accessors, and the sampling time is read as "yyyy-MM-dd HH:mm:ss" both from
 * JSON (GMT+8) and from form parameters.
 */
package com.valdanix.zhsw.psfw.dto.request.sewageuser;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.GeometryInfoDTO;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash code also include the fields inherited from BaseDTO.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "取样检测")
public class SamplingDetectionReqDTO extends BaseDTO {
    /**
     * 基础设施类型
     */
    @Schema(description = "基础设施类型")
    private String typeCode;
    /**
     * No constraint here, so it may arrive null.
     */
    private String staffId;
    /**
     * NotNull rejects only null, so an empty string still passes.
     */
    @Schema(description = "排水户id")
    @NotNull(message = "排水户id不为空")
    private String sewageUserId;
    @Schema(description = "排水户名称")
    @NotNull(message = "排水户名称不为空")
    private String sewageUserName;
    /**
     * NotEmpty rejects null and "", but a string of spaces passes.
     */
    @Schema(description = "样品编号")
    @NotEmpty(message = "样品编号不为空")
    private String sampleNumber;
    @Schema(description = "取样人员id")
    @NotEmpty(message = "取样人员id不为空")
    private String sampler;
    /**
     * 排放口
     */
    @Schema(description = "排放口")
    @NotBlank(message = "排放口不为空")
    private String dischargePort;
    /**
     * 取样时间
     */
    @NotNull(message = "取样时间不为空")
    @Schema(description = "取样时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime samplingTime;
    @Schema(description = "备注")
    private String memo;
    /**
     * Without Valid here, only null is rejected, and the geometry's own fields are not validated.
     */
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

    /**
     * Valid checks each file entry's constraints, while a null or empty list passes.
     */
    @Schema(description = "文件")
    @Valid
    private List<BusinessFileRequestDTO> files;
}
