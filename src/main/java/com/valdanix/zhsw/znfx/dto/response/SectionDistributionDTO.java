/*
 * Summarises the pipe segments of one township: their total length and a mileage breakdown as
 * name-value pairs.
 */
package com.valdanix.zhsw.znfx.dto.response;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

import java.util.List;

@Data
@Schema(description = "管段分布情况")
public class SectionDistributionDTO {

    @Schema(description = "乡镇名称")
    private String divisionName;

    @Schema(description = "管段总长")
    private Double lineLength;

    @Schema(description = "里程统计")
    private List<NameValueDTO> mileageStatistic;

}
