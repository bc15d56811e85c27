/*
 * Summarises defects in one township as a total count plus a list of NameValueDTO name/value pairs
 * breaking that total down.
 */
package com.valdanix.zhsw.znfx.dto.response.diagnosis;

import com.valdanix.zhsw.znfx.dto.response.NameValueDTO;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.List;

@Data
@Schema(description = "管段分布情况")
public class ProblemDistributionDTO {

    @Schema(description = "乡镇名称")
    private String divisionName;

    @Schema(description = "缺陷个数")
    private Integer count;

    @Schema(description = "缺陷统计")
    private List<NameValueDTO> statistics;
}
