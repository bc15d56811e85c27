/*
 * Wraps a list of per-plant readings, each holding a plant id, a name, a numeric value and a data
 * time.
 */
package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

@Data
@Schema(description = "出水水质DTO")
public class EffluentQualityDTO {

    @Schema(description = "数据集合")
    private List<RealTimeEffluentQualityDTO> dataList;
}
