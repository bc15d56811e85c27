/*
 * Response record that adds a plan value and two comparison figures to an inherited time/value
 * record, with Lombok generating accessors.
 */
package com.valdanix.zhsw.device.dto.common;

import com.valdanix.cloud.zhsw.jcyj.dto.response.basic.CommonTimeValueDTO;
import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CommonCompareDTO extends CommonTimeValueDTO {

    @Schema(description = "计划值")
    private String planValue;

    @Schema(description = "同比值")
    private Double compareValue;

    @Schema(description = "环比值")
    private Double chainValue;

}
