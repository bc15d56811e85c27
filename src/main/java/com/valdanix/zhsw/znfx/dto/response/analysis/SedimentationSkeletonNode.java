/*
 * Describes one node in a singly linked chain of downstream facilities, where each node points to
 * its child and can report a length derived from its own and its child's length.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * Lombok generates the accessors, and isTarget starts as false unless it is set.
 */
@Data
public class SedimentationSkeletonNode {
    /**
     * 设施id
     */
    @Schema(description = "设施id")
    private String facilityId;

    /**
     * 设施名称
     */
    @Schema(description = "设施名称")
    private String facilityName;

    /**
     * 管线编码
     */
    @Schema(description = "管线编码")
    private String lineNo;

    /**
     * 道路名称
     */
    @Schema(description = "道路名称")
    private String roadName;

    /**
     * 到下游管线长度
     */
    @Schema(description = "到下游管线长度")
    private Integer length;

    /**
     * 是否为目标节点
     */
    @Schema(description = "是否为目标节点")
    private Boolean isTarget = false;

    /**
     * 下游节点
     */
    @Schema(description = "下游节点")
    private SedimentationSkeletonNode child;

    /**
     * 获取计算的管线长度
     *
     * @return 计算的管线长度
     */
    @Schema(description = "获取计算的管线长度")
    public Integer getTotalLength() {
        if (child != null) {
            // Subtracts the child's length from this node's length, so 120 and 45 give 75. Both
            // values are unboxed, so neither may be null.
            return this.length - child.getLength();
        }
        // The last node in the chain has no child and reports 0.
        return 0;
    }
}
