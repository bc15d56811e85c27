/*
 * Holds one node of a pipe-only network as a response object, with upstream and downstream
 * neighbours kept as sets of facility ids. Linking through either public method updates both
 * nodes, so each node's parent and child sets stay consistent with its neighbours.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

import java.util.HashSet;
import java.util.Set;

/**
 * 管线骨架节点属性
 * */
@Data
public class PipeSkeletonNode {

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

    public void addChild(PipeSkeletonNode child) {
        // Both id sets stay null until the first link touches them, so readers must handle null as
        // well as an empty set.
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(child.getFacilityId());
        child.addParent(this.getFacilityId());
    }

    private void addChild(String childFacilityId) {
        if (childFacilityIds == null) {
            childFacilityIds = new HashSet<>();
        }
        childFacilityIds.add(childFacilityId);
    }

    public void addParent(PipeSkeletonNode parent) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parent.getFacilityId());
        // Calls the private String overload, which only adds to the set; repeating the same link
        // adds nothing because the sets ignore duplicates.
        parent.addChild(this.getFacilityId());
    }

    private void addParent(String parentFacilityId) {
        if (parentFacilityIds == null) {
            parentFacilityIds = new HashSet<>();
        }
        parentFacilityIds.add(parentFacilityId);
    }
}
