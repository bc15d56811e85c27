/*
 * Carries one row of certificate figures for a department and water company as a
 * Swagger-documented response. Lombok generates the accessors, and equals and hashCode also
 * compare the fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import com.valdanix.zhsw.chengfa.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "详情dto")
public class CertificateManagementDTO extends BaseDTO {
    @Schema(description = "集团/项目")
    private String type;

    @Schema(description = "部门id")
    private String managementId;

    @Schema(description = "部门名称")
    private String managementName;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    @Schema(description = "证书类别")
    private Integer certificateType;

    @Schema(description = "证书类别名称")
    private String certificateName;

    /**
     * The counts use boxed Integer, so a count that was never set stays null rather than zero.
     */
    @Schema(description = "要求证书")
    private Integer number;

    @Schema(description = "有效证书")
    private Integer effectiveNumber;

    @Schema(description = "百分比")
    private String rate;

    @Schema(description = "近60天证书到期数量(册)")
    private Integer nearExpiryNumber;

    /**
     * Jackson exposes this under the property name certificateTypeVale, which differs from
     * certificateTypeValue in the statistics DTO, so clients that read both need each key.
     */
    @Schema(description = "证书种类")
    private Map<String,Integer> certificateTypeVale;
}
