/*
 * Adds the fields inherited from DurationHourDTO to the two configurations. The equals and
 * hashCode that Lombok's @Data generates here compare only these two fields and ignore the
 * inherited ones.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import com.valdanix.zhsw.znfx.dto.response.analysis.RainInfluenceHourDto;
import com.valdanix.zhsw.znfx.dto.response.analysis.RainSourcePriorityDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Data;

/**
 * @description: 雨量影响时长 + 雨量来源优先级
 **/
@Data
public class RainInfluenceHoursReqDTO extends DurationHourDTO {

    @Schema(description = "降雨影响时长配置")
    private List<RainInfluenceHourDto> influenceHourDtos;

    @Schema(description = "雨量来源优先级配置")
    private RainSourcePriorityDTO rainSourcePriorityDTO;

}
