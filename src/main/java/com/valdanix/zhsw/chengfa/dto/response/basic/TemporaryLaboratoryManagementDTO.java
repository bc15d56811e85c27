/*
 * Response payload describing one sampling and lab-check record: where the sample belongs, where,
 * when and by whom it was taken, its check outcome and its attached files. Lombok generates the
 * accessors, and equality also compares the fields inherited from the base DTO.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.sdk.api.dto.file.UploadFileDTO;
import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Schema(description = "详情dto")
@Data
@EqualsAndHashCode(callSuper = true)
public class TemporaryLaboratoryManagementDTO extends BaseDTO {

    /**
     * Each id here travels with its display name in the next field, so the client does not need a
     * second lookup.
     */
    @Schema(description = "水司")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "水厂")
    private String waterWorkId;

    @Schema(description = "水厂名称")
    private String waterWorkName;

    @Schema(description = "系统类型编码")
    private String systemTypeCode;

    @Schema(description = "取样位置")
    private String simpleLocation;

    @Schema(description = "取样编号")
    private String simpleCode;

    /**
     * Serialized as text in the pattern year-month-day hour:minute:second, with no fractional
     * seconds.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @Schema(description = "取样时间")
    private LocalDateTime simpleTime;

    @Schema(description = "取样用户")
    private String simpleUserId;

    @Schema(description = "取样用户名称")
    private String simpleUserName;

    @Schema(description = "检查结果")
    private String checkResult;

    @Schema(description = "检查报告")
    private String checkReports;

    /**
     * Detailed upload records, kept apart from the plain-text report field above.
     */
    @Schema(description = "返回的文件详情")
    private List<UploadFileDTO> files;

}
