/*
 * Holds aggregate certificate figures without the department or water company fields, as a
 * Swagger-documented response whose Lombok equality includes the BaseDTO fields.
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
public class CertificateManagementStatisticsDTO extends BaseDTO {

    @Schema(description = "有效证书")
    private Integer effectiveNumber;

    @Schema(description = "要求证书")
    private Integer number;

    /**
     * The rate is a string, so its formatting is up to whoever fills it.
     */
    @Schema(description = "百分比")
    private String rate;

    @Schema(description = "近60天证书到期数量(册)")
    private Integer nearExpiryNumber;

    @Schema(description = "证书种类")
    private Map<String,Integer> certificateTypeValue;


}
