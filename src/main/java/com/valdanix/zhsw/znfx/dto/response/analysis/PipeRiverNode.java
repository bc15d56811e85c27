/*
 * Holds one pipe or river node of a combined upstream/downstream network as a response object,
 * linking neighbours by facility id rather than by object reference. The public addChild and
 * addParent each record the link on both nodes, using private String overloads for the mirrored
 * side.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.HashSet;
import java.util.Set;

/**
 * 管河一体节点属性
 * */
@Data
public class PipeRiverNode {

    @Schema(description = "类型 1.管线 2.河道")
    private Integer nodeType;
    @Schema(description = "设施id")
    private String facilityId;
    @Schema(description = "设施名称")
    private String facilityName;
    @Schema(description = "管线编码")
    private String lineNo;
    @Schema(description = "道路名称")
    private String roadName;
    @Schema(description = "到下游管线长度")
    private Double diameter;
    @Schema(description = "上游 -1 目标 0 下游 1")
    private Integer target;
    @Schema(description = "上游节点")
    private Set<String> parentFacilityIds;
    @Schema(description = "下游节点")
    private Set<String> childFacilityIds;
    @Schema(description = "目标距离该河道的距离,单位m")
    private Double riverDistance;
    @Schema(description = "是否包含设备")
    private Boolean haveDevice;

    /**
     * Records child as downstream of this node and this node as upstream of child; each id is read
     * at call time, so set facilityId on both nodes before linking, since a later change is not
     * reflected in the sets.
     */
    public void addChild(PipeRiverNode child) {
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(child.getFacilityId());
        // Resolves to the private String overload, which does not call back, so the link is
        // mirrored exactly once without recursion.
        child.addParent(this.getFacilityId());
    }

    private void addChild(String childFacilityId) {
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(childFacilityId);
    }

    public void addParent(PipeRiverNode parent) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parent.getFacilityId());
        parent.addChild(this.getFacilityId());
    }

    private void addParent(String parentFacilityId) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parentFacilityId);
    }
}
