/*
 * Pairs a water company and administrative division with a user count and a receivable water fee,
 * and is Serializable for Java serialization.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.io.Serializable;

@Data
public class CompanyUserFeeDTO implements Serializable {

    @Schema(description = "水司名称")
    private String branchName;

    @Schema(description = "行政区划id")
    private String divisionId;

    @Schema(description = "行政区划名称")
    private String divisionName;

    /**
     * Boxed Long, so it is null until set.
     */
    @Schema(description = "用户数")
    private Long userCount;

    @Schema(description = "应收水费")
    private Double shouldReceiveFee;

}
