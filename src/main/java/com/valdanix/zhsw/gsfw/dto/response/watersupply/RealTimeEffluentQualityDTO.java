/*
 * One plant's reading: the plant id and name, a boxed numeric value that may be null, and the data
 * time kept as an unparsed string.
 */
package com.valdanix.zhsw.gsfw.dto.response.watersupply;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

@Data
@Schema(description = "水厂数值DTO")
public class RealTimeEffluentQualityDTO {

    @Schema(description = "水厂id")
    private String id;

    @Schema(description = "水厂名称")
    private String name;

    @Schema(description = "数值")
    private Double value;

    @Schema(description = "数据时间")
    private String dataTime;
}
