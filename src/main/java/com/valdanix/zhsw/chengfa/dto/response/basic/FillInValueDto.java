/*
 * Lombok data holder returning one reported value, its alternate form and flags for whether it was
 * corrected or is not applicable.
 */
package com.valdanix.zhsw.chengfa.dto.response.basic;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class FillInValueDto {
    @ApiModelProperty("填报值")
    private Object fillInValue;

    @ApiModelProperty("填报值")
    private Object fillInValueStr;

    @ApiModelProperty("是否修正")
    private Boolean isCorrection;

    @ApiModelProperty("是否不涉及")
    private Boolean isNotDesign;
}
