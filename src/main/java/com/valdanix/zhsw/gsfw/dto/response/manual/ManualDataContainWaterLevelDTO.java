/*
 * Response data for one water source: the inherited source fields plus a water quality grade, held
 * both as a number and as display text.
 */
package com.valdanix.zhsw.gsfw.dto.response.manual;

import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSourceDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only the two fields declared here and ignore
 * the inherited source fields.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@Schema(description = "水源地信息(含水质等级)")
public class ManualDataContainWaterLevelDTO extends WaterSourceDTO {

    @Schema(description = "水质等级")
    private Integer waterLevel;

    @Schema(description = "水质等级字符串")
    private String waterLevelStr;
}
