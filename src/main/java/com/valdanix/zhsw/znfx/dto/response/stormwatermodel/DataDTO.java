/*
 * Carries a storm-water model response in three groups (links, nodes and subcatchments), each a
 * list of maps from a string key to a list of CommonEnumValueApiDTO, with a separate Integer count
 * for each group. The fields are plain mutable state with no validation. Setters store the given
 * reference and getters return it, so callers share the same list objects. equals, hashCode and
 * toString all read through the getters and cover all six fields, so a new field must be added to
 * all three to keep equal objects hashing alike.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

/**
 * @Description 雨洪模型
 */
@Schema(description = "雨洪模型")
public class DataDTO {
    /**
     * Each list element is one map. List equality depends on order, so two responses holding the
     * same maps in a different order are not equal.
     */
    @Schema(description = "管线")
    private List<Map<String, List<CommonEnumValueApiDTO>>> links;
    /**
     * Stored on its own. Nothing here sets it from links.size(), so the caller must keep the count
     * and the list in step. The same holds for nodesCount and subcatchmentsCount.
     */
    @Schema(description = "管线数量")
    private Integer linksCount;
    @Schema(description = "管点")
    private List<Map<String, List<CommonEnumValueApiDTO>>> nodes;
    @Schema(description = "管点数量")
    private Integer nodesCount;
    @Schema(description = "片区")
    private List<Map<String, List<CommonEnumValueApiDTO>>> subcatchments;
    @Schema(description = "片区数量")
    private Integer subcatchmentsCount;

    public List<Map<String, List<CommonEnumValueApiDTO>>> getLinks() {
        return links;
    }

    public Integer getLinksCount() {
        return linksCount;
    }

    public List<Map<String, List<CommonEnumValueApiDTO>>> getNodes() {
        return nodes;
    }

    public Integer getNodesCount() {
        return nodesCount;
    }

    public List<Map<String, List<CommonEnumValueApiDTO>>> getSubcatchments() {
        return subcatchments;
    }

    public Integer getSubcatchmentsCount() {
        return subcatchmentsCount;
    }

    /**
     * No copy is taken, so later changes to the passed list show through getLinks and change the
     * results of equals and hashCode.
     */
    public void setLinks(List<Map<String, List<CommonEnumValueApiDTO>>> links) {
        this.links = links;
    }

    public void setLinksCount(Integer linksCount) {
        this.linksCount = linksCount;
    }

    public void setNodes(List<Map<String, List<CommonEnumValueApiDTO>>> nodes) {
        this.nodes = nodes;
    }

    public void setNodesCount(Integer nodesCount) {
        this.nodesCount = nodesCount;
    }

    public void setSubcatchments(List<Map<String, List<CommonEnumValueApiDTO>>> subcatchments) {
        this.subcatchments = subcatchments;
    }

    public void setSubcatchmentsCount(Integer subcatchmentsCount) {
        this.subcatchmentsCount = subcatchmentsCount;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DataDTO)) return false;
        final DataDTO other = (DataDTO) o;
        // The other object is asked whether it accepts this one. A subclass that overrides
        // canEqual to accept only its own type therefore makes equality fail in both directions,
        // not just one.
        if (!other.canEqual(this)) return false;
        // The three counts are compared before the lists, so a cheap Integer mismatch ends the
        // test before any list contents are walked. Each pair matches when both are null or both
        // are equal by value.
        final Object this$linksCount = this.getLinksCount();
        final Object other$linksCount = other.getLinksCount();
        if (this$linksCount == null ? other$linksCount != null : !this$linksCount.equals(other$linksCount)) return false;
        final Object this$nodesCount = this.getNodesCount();
        final Object other$nodesCount = other.getNodesCount();
        if (this$nodesCount == null ? other$nodesCount != null : !this$nodesCount.equals(other$nodesCount)) return false;
        final Object this$subcatchmentsCount = this.getSubcatchmentsCount();
        final Object other$subcatchmentsCount = other.getSubcatchmentsCount();
        if (this$subcatchmentsCount == null ? other$subcatchmentsCount != null : !this$subcatchmentsCount.equals(other$subcatchmentsCount))
            return false;
        final Object this$links = this.getLinks();
        final Object other$links = other.getLinks();
        if (this$links == null ? other$links != null : !this$links.equals(other$links)) return false;
        final Object this$nodes = this.getNodes();
        final Object other$nodes = other.getNodes();
        if (this$nodes == null ? other$nodes != null : !this$nodes.equals(other$nodes)) return false;
        final Object this$subcatchments = this.getSubcatchments();
        final Object other$subcatchments = other.getSubcatchments();
        if (this$subcatchments == null ? other$subcatchments != null : !this$subcatchments.equals(other$subcatchments))
            return false;
        return true;
    }

    /**
     * Hook for subclasses. The base version accepts any DataDTO, including subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DataDTO;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, or 43 when it is null. For an
        // all-null object the result goes 1, then 102, then 6061, and so on. The int wraps
        // silently on overflow and never throws.
        final int PRIME = 59;
        int result = 1;
        final Object $linksCount = this.getLinksCount();
        result = result * PRIME + ($linksCount == null ? 43 : $linksCount.hashCode());
        final Object $nodesCount = this.getNodesCount();
        result = result * PRIME + ($nodesCount == null ? 43 : $nodesCount.hashCode());
        final Object $subcatchmentsCount = this.getSubcatchmentsCount();
        result = result * PRIME + ($subcatchmentsCount == null ? 43 : $subcatchmentsCount.hashCode());
        final Object $links = this.getLinks();
        result = result * PRIME + ($links == null ? 43 : $links.hashCode());
        final Object $nodes = this.getNodes();
        result = result * PRIME + ($nodes == null ? 43 : $nodes.hashCode());
        final Object $subcatchments = this.getSubcatchments();
        result = result * PRIME + ($subcatchments == null ? 43 : $subcatchments.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The lists and maps print through their own toString, so a large model response produces
        // a very long string.
        return "DataDTO(links=" + this.getLinks() + ", linksCount=" + this.getLinksCount() + ", nodes=" + this.getNodes() + ", nodesCount=" + this.getNodesCount() + ", subcatchments=" + this.getSubcatchments() + ", subcatchmentsCount=" + this.getSubcatchmentsCount() + ")";
    }
}
