/*
 * One manhole on a flow route. No gives its position, and code and facilityId identify it.
 */
package com.valdanix.zhsw.psfw.dto.response.plantscheduling;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;

/**
 * 流向起终点间的窨井
 */
@Data
@Schema(description = "流向起终点间的窨井")
public class SewageFlowDirectionPointDTO {
    /**
     * The sequence number along the route; whoever fills the list sets the order.
     */
    @Schema(description = "序号")
    private Integer no;
    @Schema(description = "窨井编码")
    private String code;
    @Schema(description = "名称")
    private String name;
    @Schema(description = "管线类型")
    private Integer lineType;
    @Schema(description = "类别")
    private String category;
    @Schema(description = "窨井设施id")
    private String facilityId;
}
