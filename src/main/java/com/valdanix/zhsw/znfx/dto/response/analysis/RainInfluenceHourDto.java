/*
 * Pairs a rainfall level label with how long that level has an influence, held as an Integer.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description 降雨影响时长dto
 **/
@Data
public class RainInfluenceHourDto {

    @Schema(description = "降雨等级")
    private String rainLevel;

    @Schema(description = "影响时长")
    private Integer influenceHour;
}
