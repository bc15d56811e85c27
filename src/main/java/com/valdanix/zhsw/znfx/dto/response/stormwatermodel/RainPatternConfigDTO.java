/*
 * Carries one rain pattern configuration: four numeric parameters and its list of rows linking
 * rainfall ranges to recurrence periods. Because callSuper is true, equality also compares the
 * fields inherited from BaseDTO.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "雨型配置详情dto")
public class RainPatternConfigDTO extends BaseDTO {


    /**
     * These are boxed Doubles, so any parameter can be null when it is not set.
     */
    @Schema(description = "参数A")
    private Double parameterA;

    @Schema(description = "参数b")
    private Double parameterB;

    @Schema(description = "参数C")
    private Double parameterC;

    @Schema(description = "参数n")
    private Double parameterN;


    /**
     * 雨型配置重现期关系
     */
    @Schema(description = "雨型配置重现期关系列表")
    private List<RainPatternConfigRelationDTO> relationList;


}
