/*
 * Holds the results of a pipe network capacity analysis for one rain event. Maximum drainage flow,
 * total drainage capacity, rainfall amount, area, runoff coefficient and total runoff are stored
 * as Double, and the event duration as a String. Nothing is computed here: each value is set by
 * the caller, and no two values are checked against each other. equals, hashCode and toString all
 * cover the same seven fields, so any field added later must be added to all three.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 管网能力分析
 */
@Schema(description = "管网能力分析dto")
public class PipeCapacityAnalysisDTO {

    @Schema(description = "管网最大排涝流量")
    private Double maxDrainageFlow;

    /**
     * Unlike the numeric fields, this is free text, so its format and unit are whatever the caller
     * writes.
     */
    @Schema(description = "本场降雨历时")
    private String duration;

    /**
     * Stored as given. It is not derived from area, rainfallValue and runoffCoefficient, and the
     * same holds for totalRunoff, so the stored figures can disagree with one another.
     */
    @Schema(description = "总排水能力")
    private Double totalDrainageCapacity;

    @Schema(description = "本场降雨量")
    private Double rainfallValue;

    @Schema(description = "片区面积")
    private Double area;

    @Schema(description = "径流系数")
    private Double runoffCoefficient;

    @Schema(description = "总径流量")
    private Double totalRunoff;

    public Double getMaxDrainageFlow() {
        return maxDrainageFlow;
    }

    public String getDuration() {
        return duration;
    }

    public Double getTotalDrainageCapacity() {
        return totalDrainageCapacity;
    }

    public Double getRainfallValue() {
        return rainfallValue;
    }

    public Double getArea() {
        return area;
    }

    public Double getRunoffCoefficient() {
        return runoffCoefficient;
    }

    public Double getTotalRunoff() {
        return totalRunoff;
    }

    public void setMaxDrainageFlow(final Double maxDrainageFlow) {
        this.maxDrainageFlow = maxDrainageFlow;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setTotalDrainageCapacity(final Double totalDrainageCapacity) {
        this.totalDrainageCapacity = totalDrainageCapacity;
    }

    public void setRainfallValue(final Double rainfallValue) {
        this.rainfallValue = rainfallValue;
    }

    public void setArea(final Double area) {
        this.area = area;
    }

    public void setRunoffCoefficient(final Double runoffCoefficient) {
        this.runoffCoefficient = runoffCoefficient;
    }

    public void setTotalRunoff(final Double totalRunoff) {
        this.totalRunoff = totalRunoff;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PipeCapacityAnalysisDTO)) return false;
        final PipeCapacityAnalysisDTO other = (PipeCapacityAnalysisDTO) o;
        if (!other.canEqual(this)) return false;
        // Double.equals compares bit patterns, unlike ==. Two NaN values count as equal, 0.0 and
        // -0.0 do not, and two results that differ by the smallest rounding step do not match.
        final Object this$maxDrainageFlow = this.getMaxDrainageFlow();
        final Object other$maxDrainageFlow = other.getMaxDrainageFlow();
        if (this$maxDrainageFlow == null ? other$maxDrainageFlow != null : !this$maxDrainageFlow.equals(other$maxDrainageFlow))
            return false;
        final Object this$totalDrainageCapacity = this.getTotalDrainageCapacity();
        final Object other$totalDrainageCapacity = other.getTotalDrainageCapacity();
        if (this$totalDrainageCapacity == null ? other$totalDrainageCapacity != null : !this$totalDrainageCapacity.equals(other$totalDrainageCapacity))
            return false;
        final Object this$rainfallValue = this.getRainfallValue();
        final Object other$rainfallValue = other.getRainfallValue();
        if (this$rainfallValue == null ? other$rainfallValue != null : !this$rainfallValue.equals(other$rainfallValue))
            return false;
        final Object this$area = this.getArea();
        final Object other$area = other.getArea();
        if (this$area == null ? other$area != null : !this$area.equals(other$area)) return false;
        final Object this$runoffCoefficient = this.getRunoffCoefficient();
        final Object other$runoffCoefficient = other.getRunoffCoefficient();
        if (this$runoffCoefficient == null ? other$runoffCoefficient != null : !this$runoffCoefficient.equals(other$runoffCoefficient))
            return false;
        final Object this$totalRunoff = this.getTotalRunoff();
        final Object other$totalRunoff = other.getTotalRunoff();
        if (this$totalRunoff == null ? other$totalRunoff != null : !this$totalRunoff.equals(other$totalRunoff))
            return false;
        // The one String field is compared last, after all six Double fields have matched.
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
        return true;
    }

    /**
     * Hook for subclasses. The base version accepts any PipeCapacityAnalysisDTO, including
     * subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PipeCapacityAnalysisDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field is folded in as result * 59 plus its hash, or 43 when it is null. For
        // example, if maxDrainageFlow is 0.0, whose Double hash is 0, the result becomes 1 * 59 +
        // 0 = 59. A null totalDrainageCapacity then gives 59 * 59 + 43 = 3524. The int wraps
        // silently on overflow.
        int result = 1;
        final Object $maxDrainageFlow = this.getMaxDrainageFlow();
        result = result * PRIME + ($maxDrainageFlow == null ? 43 : $maxDrainageFlow.hashCode());
        final Object $totalDrainageCapacity = this.getTotalDrainageCapacity();
        result = result * PRIME + ($totalDrainageCapacity == null ? 43 : $totalDrainageCapacity.hashCode());
        final Object $rainfallValue = this.getRainfallValue();
        result = result * PRIME + ($rainfallValue == null ? 43 : $rainfallValue.hashCode());
        final Object $area = this.getArea();
        result = result * PRIME + ($area == null ? 43 : $area.hashCode());
        final Object $runoffCoefficient = this.getRunoffCoefficient();
        result = result * PRIME + ($runoffCoefficient == null ? 43 : $runoffCoefficient.hashCode());
        final Object $totalRunoff = this.getTotalRunoff();
        result = result * PRIME + ($totalRunoff == null ? 43 : $totalRunoff.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The Double values print through Double.toString, so a value of ten million or more, or
        // below one thousandth, appears in E notation, for example 1.0E7.
        return "PipeCapacityAnalysisDTO(maxDrainageFlow=" + this.getMaxDrainageFlow() + ", duration=" + this.getDuration() + ", totalDrainageCapacity=" + this.getTotalDrainageCapacity() + ", rainfallValue=" + this.getRainfallValue() + ", area=" + this.getArea() + ", runoffCoefficient=" + this.getRunoffCoefficient() + ", totalRunoff=" + this.getTotalRunoff() + ")";
    }
}
