/*
 * Response payload for alarm handling duration per company; Lombok @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package com.valdanix.zhsw.device.life.circle.dto.response.warning;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 报警处理时长对象返回类
 */
@Data
public class WarningDealTimeDTO {

    @Schema(description = "处理时长")
    private BigDecimal dealTime;

    @Schema(description = "水司id")
    private String companyId;

    @Schema(description = "水司名称")
    private String companyName;

    /**
     * Entries are this same class, so one summary object can hold a list of company-level objects.
     */
    @Schema(description = "水司处理时长列表")
    private List<WarningDealTimeDTO> companyDealTimes;
}
