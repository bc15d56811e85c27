/*
 * Holds one per-status row of a work-order summary: its name, count and percentage share.
 */
package com.valdanix.zhsw.chengfa.dto.response.workorder;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class OrderCountVO {
    @ApiModelProperty("名称")
    private String statusName;
    private Integer status;
    @ApiModelProperty("工单数量")
    private Integer workOrderCount;
    /**
     * A String, so the percentage arrives already formatted rather than as a number.
     */
    @ApiModelProperty("占比%")
    private String percent;
}
