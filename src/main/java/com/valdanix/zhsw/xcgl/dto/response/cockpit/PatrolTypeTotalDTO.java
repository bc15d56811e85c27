/*
 * One per-business-type row of the dataList in PatrolTotalDTO, pairing a type's id and name with
 * its task count and its year-over-year and period-over-period comparison strings.
 */
package com.valdanix.zhsw.xcgl.dto.response.cockpit;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Schema(description = "巡查类型统计展示")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PatrolTypeTotalDTO implements Serializable {

    @Schema(description = "类型名称")
    private String businessTypeId;

    @Schema(description = "类型名称")
    private String businessTypeName;

    /**
     * This count is a Long, while the overall total is an Integer.
     */
    @Schema(description = "个数")
    private Long patrolNum;

    @Schema(description = "同比")
    private String yoy;

    @Schema(description = "环比")
    private String qoq;

}
