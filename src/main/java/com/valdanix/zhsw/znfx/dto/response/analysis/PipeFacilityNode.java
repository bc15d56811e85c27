/*
 * Node of an upstream/downstream pipe graph around a target pipeline, where neighbouring nodes are
 * referenced by facility id rather than by object. The public linking methods keep both sides in
 * step: linking one node to another records the id on each of the two nodes. The id sets are
 * created lazily on first use, so they stay null for a node that was never linked.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.HashSet;
import java.util.Set;

@Data
public class PipeFacilityNode {

    /**
     * 类型 1.目标管线 2.比较设施对象
     */
    @Schema(description = "类型 1.目标管线 2.比较设施对象")
    private Integer nodeType;

    @Schema(description = "设施id")
    private String facilityId;

    @Schema(description = "设施名称")
    private String facilityName;

    @Schema(description = "管线编码")
    private String lineNo;

    @Schema(description = "道路名称")
    private String roadName;

    /**
     * 直径 到下游管线长度
     */
    @Schema(description = "到下游管线长度")
    private Double diameter;

    /**
     * 上游 -1 目标 0 下游 1
     */
    @Schema(description = "上游 -1 目标 0 下游 1")
    private Integer target;

    /**
     * 上游节点
     */
    @Schema(description = "上游节点")
    private Set<String> parentFacilityIds;

    /**
     * 下游节点
     */
    @Schema(description = "下游节点")
    private Set<String> childFacilityIds;

    /**
     * 目标距离该比较对象的距离,单位m
     */
    @Schema(description = "目标距离该比较对象的距离,单位m")
    private Double distance;

    /**
     * 是否包含设备
     */
    @Schema(description = "是否包含设备")
    private Boolean haveDevice;


    /**
     * Records the child's id here and this node's id as the child's parent. Both nodes need
     * facility ids set beforehand, otherwise null is stored as the link. The sets ignore repeated
     * links.
     */
    public void addChild(PipeFacilityNode child) {
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(child.getFacilityId());
        child.addParent(getFacilityId());
    }

    /**
     * One-sided variant called from addParent(PipeFacilityNode), so the back-link does not call
     * back into addParent and recurse.
     */
    private void addChild(String childFacilityId) {
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(childFacilityId);
    }

    public void addParent(PipeFacilityNode parent) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parent.getFacilityId());
        parent.addChild(getFacilityId());
    }

    /**
     * One-sided counterpart called from addChild(PipeFacilityNode).
     */
    private void addParent(String parentFacilityId) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parentFacilityId);
    }
}
