/*
 * Carries one case record sent by a client, with Bean Validation constraints that reject it when
 * required text is null, empty or only whitespace, or when the transfer flag is null. Lombok
 * generates the accessors, and equality also compares the inherited tenant base fields.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.cases;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.cloud.vfs.lite.base.dto.GeometryDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 案件记录
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CaseRecordDTO extends AbstractBaseTenantDTO<CaseRecordDTO> {

    @Schema(description = "巡检对象id")
    @NotBlank
    private String jobObjectId;
    @Schema(description = "案件类型")
    @NotBlank
    private String caseType;
    @Schema(description = "桩号位置")
    @NotBlank
    private String pileNumberAddress;
    @Schema(description = "案件说明")
    @NotBlank
    private String description;
    @Schema(description = "案件照片")
    @NotBlank
    private String photos;
    @Schema(description = "地址")
    @NotBlank
    private String address;
    /**
     * Optional, unlike the text address above, and the geometry is not validated here.
     */
    @Schema(description = "位置")
    private GeometryDTO locationDto;
    @Schema(description = "处理结果")
    private String handleResult;
    @Schema(description = "处理照片")
    private String handlePhotos;
    @Schema(description = "是否移交执法部门")
    @NotNull
    private Boolean transToLawAgencies;
    /**
     * BigDecimal keeps the amount exact, but no scale or range is checked, so null, zero or
     * negative values pass.
     */
    @Schema(description = "赔偿收费金额")
    private BigDecimal compensationFeeAmount;
    @Schema(description = "案件状态")
    @NotBlank
    private String caseStatus;

}
