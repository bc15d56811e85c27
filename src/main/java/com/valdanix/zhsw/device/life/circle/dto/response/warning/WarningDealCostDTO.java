/*
 * Response payload for average alarm handling time, in hours according to the schema text, with
 * the same shape repeated per company.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 报警处理耗时数据返回类
 */
@Data
public class WarningDealCostDTO {

    @Schema(description = "平均报警时长(小时)")
    private BigDecimal avgDealCost;

    @Schema(description = "项目ID")
    private String companyId;

    @Schema(description = "项目名称")
    private String companyName;

    @Schema(description = "水司处理时长")
    private List<WarningDealCostDTO> companyWarningDealCost;


}
