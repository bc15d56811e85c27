/*
 * Maps a range of maximum hourly rainfall in millimetres to a recurrence period in years. The row
 * is tied to its parent configuration through configId, and equality includes the BaseDTO fields.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "雨型配置详情dto")
public class RainPatternConfigRelationDTO extends BaseDTO {

    @Schema(description = "雨型配置id")
    private String configId;

    @Schema(description = "最大小时雨量（mm） 起始")
    private Integer maxHourRainfallStart;

    @Schema(description = "最大小时雨量（mm） 结束")
    private Integer maxHourRainfallEnd;

    @Schema(description = "重现期（年）")
    private Integer recurrencePeriod;


}
