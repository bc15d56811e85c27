/*
 * Carries the four required numeric parameters of a rain pattern configuration, plus an optional
 * list of recurrence-period rows. Only the parameters are @NotNull.
 */
package com.valdanix.zhsw.znfx.dto.request.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 雨型配置保存dto
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "雨型配置保存dto")
public class RainPatternConfigSaveUpdateDTO extends BaseDTO {

    @Schema(description = "参数A")
    @NotNull(message = "参数A不能为空")
    private Double parameterA;

    @Schema(description = "参数b") 
    @NotNull(message = "参数b不能为空")
    private Double parameterB;

    @Schema(description = "参数C")
    @NotNull(message = "参数C不能为空")
    private Double parameterC;

    @Schema(description = "参数n")
    @NotNull(message = "参数n不能为空")
    private Double parameterN;

    @Schema(description = "雨型配置重现期关系列表")
    private List<RainPatternConfigRelationSaveUpdateDTO> relationList;

}
