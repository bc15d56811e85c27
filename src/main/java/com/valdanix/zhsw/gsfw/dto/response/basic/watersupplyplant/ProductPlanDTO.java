/*
 * Pairs production compliance percentages with planned-versus-actual supply comparisons; @Data
 * generates all accessors.
 */
package com.valdanix.zhsw.gsfw.dto.response.basic.watersupplyplant;

import com.valdanix.zhsw.gsfw.dto.response.basic.CommonPercentDTO;
import com.valdanix.zhsw.gsfw.dto.response.basic.CommonCompareDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

/**
 * 生产计划DTO
 */
@Data
public class ProductPlanDTO {

    /**
     * The compliance rate is a list of percentage entries rather than a single number.
     */
    @Schema(description = "生产达标率")
    private List<CommonPercentDTO> productPercentList;
    @Schema(description = "计划和实际供水集合")
    private List<CommonCompareDTO> dataList;

}
