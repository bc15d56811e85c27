/*
 * Carries one filled-in value plus two flags. Because fillInValue is typed Object, its JSON shape
 * decides its runtime type.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.basic;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @ClassName FillInValueDto
 * @Description 填报值
 **/
@Data
public class FillInValueDto {
    @ApiModelProperty( "填报值")
    private Object fillInValue;
    /**
     * Boolean wrappers may be null, which is distinct from false.
     */
    @ApiModelProperty( "是否修正")
    private Boolean isCorrection;
    @ApiModelProperty( "是否不涉及")
    private Boolean isNotDesign;
}
