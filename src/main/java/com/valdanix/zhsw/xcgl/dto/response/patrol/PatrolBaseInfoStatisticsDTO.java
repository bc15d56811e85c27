/*
 * Holds one set of patrol summary figures for a response: task, staff, object and event counts,
 * cycle versus temporary task counts, completion counts, mileage, duration and two completion
 * rates. It computes nothing itself. Whoever builds the response fills each figure through its
 * setter, and every other method reads the figures back through the getters. equals, hashCode and
 * toString all cover the same twelve fields, so a new field has to be added to all three together,
 * or equal objects may hash apart and logs may leave it out.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description: 巡查统计
 **/
public class PatrolBaseInfoStatisticsDTO {

    /**
     * All fields are boxed types, so any statistic left unset stays null and serializes as null
     * rather than zero; callers must treat null as "not computed", not as 0.
     */
    @Schema(description = "巡查任务数")
    private Integer taskCount;
    @Schema(description = "巡查人数")
    private Integer peopleCount;
    /**
     * This class fixes no unit for the mileage, and the value is stored exactly as set, so
     * producers and readers must agree on a unit.
     */
    @Schema(description = "巡查里程数")
    private Double distances;
    /**
     * The duration also carries no unit here, so a value of 90.0 could mean minutes or seconds
     * depending on what the producer chose.
     */
    @Schema(description = "巡查历时")
    private Double duration;
    @Schema(description = "巡查对象数量")
    private Integer jobObjectCount;
    @Schema(description = "事件数量")
    private Integer eventCount;
    /**
     * Cycle and temporary task counts are stored apart from taskCount, and nothing checks that
     * they add up to it.
     */
    @Schema(description = "周期任务数量")
    private Integer cycleTaskCount;
    @Schema(description = "临时任务数量")
    private Integer tempTaskCount;
    @Schema(description = "已完成任务数量")
    private Integer overCount;
    /**
     * Nothing checks that onTimeOverCount stays at or below overCount, or that either stays at or
     * below taskCount.
     */
    @Schema(description = "按时完成任务数量")
    private Integer onTimeOverCount;
    /**
     * Kept as a stored value rather than derived from overCount and taskCount, so nothing here
     * keeps it consistent with them or guards against a zero task count; whoever fills it must.
     */
    @Schema(description = "完成任务率")
    private Double overRate;
    /**
     * This class does not fix the scale of either rate: 8 of 10 tasks could be stored as 0.8 or as
     * 80.0, and readers must follow whatever the producer chose.
     */
    @Schema(description = "按时完成任务率")
    private Double onTimeOverRate;

    /**
     * Getters return the boxed value as stored, so a caller that assigns an unset count to an int
     * gets a NullPointerException from unboxing.
     */
    public Integer getTaskCount() {
        return this.taskCount;
    }

    public Integer getPeopleCount() {
        return this.peopleCount;
    }

    public Double getDistances() {
        return this.distances;
    }

    public Double getDuration() {
        return this.duration;
    }

    public Integer getJobObjectCount() {
        return this.jobObjectCount;
    }

    public Integer getEventCount() {
        return this.eventCount;
    }

    public Integer getCycleTaskCount() {
        return this.cycleTaskCount;
    }

    public Integer getTempTaskCount() {
        return this.tempTaskCount;
    }

    public Integer getOverCount() {
        return this.overCount;
    }

    public Integer getOnTimeOverCount() {
        return this.onTimeOverCount;
    }

    public Double getOverRate() {
        return this.overRate;
    }

    public Double getOnTimeOverRate() {
        return this.onTimeOverRate;
    }

    /**
     * Setters accept null, which marks the figure as not computed again; there is no range check,
     * so a negative count is stored as given.
     */
    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public void setDistances(Double distances) {
        this.distances = distances;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public void setJobObjectCount(Integer jobObjectCount) {
        this.jobObjectCount = jobObjectCount;
    }

    public void setEventCount(Integer eventCount) {
        this.eventCount = eventCount;
    }

    public void setCycleTaskCount(Integer cycleTaskCount) {
        this.cycleTaskCount = cycleTaskCount;
    }

    public void setTempTaskCount(Integer tempTaskCount) {
        this.tempTaskCount = tempTaskCount;
    }

    public void setOverCount(Integer overCount) {
        this.overCount = overCount;
    }

    public void setOnTimeOverCount(Integer onTimeOverCount) {
        this.onTimeOverCount = onTimeOverCount;
    }

    public void setOverRate(Double overRate) {
        this.overRate = overRate;
    }

    public void setOnTimeOverRate(Double onTimeOverRate) {
        this.onTimeOverRate = onTimeOverRate;
    }

    /**
     * Compares all twelve fields by value, nulls equal only to nulls. Double fields use
     * Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        // Comparing an object with itself returns true at once, without reading any field.
        if (o == this) {
            return true;
        }
        // The instanceof test is also false for null, so equals(null) returns false rather than
        // throwing.
        if (!(o instanceof PatrolBaseInfoStatisticsDTO)) {
            return false;
        }
        PatrolBaseInfoStatisticsDTO other = (PatrolBaseInfoStatisticsDTO) o;
        // The reverse canEqual check keeps equality symmetric if a subclass overrides canEqual to
        // refuse comparison with this type.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field follows the same null-safe pattern: both null passes and one null fails;
        // otherwise the wrapper's equals decides, so Integer 5 against Integer 5 passes even when
        // they are different objects.
        Object this$taskCount = this.getTaskCount();
        Object other$taskCount = other.getTaskCount();
        if (this$taskCount == null ? other$taskCount != null : !this$taskCount.equals(other$taskCount)) {
            return false;
        }
        Object this$peopleCount = this.getPeopleCount();
        Object other$peopleCount = other.getPeopleCount();
        if (this$peopleCount == null ? other$peopleCount != null : !this$peopleCount.equals(other$peopleCount)) {
            return false;
        }
        Object this$distances = this.getDistances();
        Object other$distances = other.getDistances();
        // Double.equals compares exact values, so a distance stored as 0.1 + 0.2 does not equal
        // one stored as 0.3.
        if (this$distances == null ? other$distances != null : !this$distances.equals(other$distances)) {
            return false;
        }
        Object this$duration = this.getDuration();
        Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) {
            return false;
        }
        Object this$jobObjectCount = this.getJobObjectCount();
        Object other$jobObjectCount = other.getJobObjectCount();
        if (this$jobObjectCount == null ? other$jobObjectCount != null : !this$jobObjectCount.equals(other$jobObjectCount)) {
            return false;
        }
        Object this$eventCount = this.getEventCount();
        Object other$eventCount = other.getEventCount();
        if (this$eventCount == null ? other$eventCount != null : !this$eventCount.equals(other$eventCount)) {
            return false;
        }
        Object this$cycleTaskCount = this.getCycleTaskCount();
        Object other$cycleTaskCount = other.getCycleTaskCount();
        if (this$cycleTaskCount == null ? other$cycleTaskCount != null : !this$cycleTaskCount.equals(other$cycleTaskCount)) {
            return false;
        }
        Object this$tempTaskCount = this.getTempTaskCount();
        Object other$tempTaskCount = other.getTempTaskCount();
        if (this$tempTaskCount == null ? other$tempTaskCount != null : !this$tempTaskCount.equals(other$tempTaskCount)) {
            return false;
        }
        Object this$overCount = this.getOverCount();
        Object other$overCount = other.getOverCount();
        if (this$overCount == null ? other$overCount != null : !this$overCount.equals(other$overCount)) {
            return false;
        }
        Object this$onTimeOverCount = this.getOnTimeOverCount();
        Object other$onTimeOverCount = other.getOnTimeOverCount();
        if (this$onTimeOverCount == null ? other$onTimeOverCount != null : !this$onTimeOverCount.equals(other$onTimeOverCount)) {
            return false;
        }
        Object this$overRate = this.getOverRate();
        Object other$overRate = other.getOverRate();
        if (this$overRate == null ? other$overRate != null : !this$overRate.equals(other$overRate)) {
            return false;
        }
        Object this$onTimeOverRate = this.getOnTimeOverRate();
        Object other$onTimeOverRate = other.getOnTimeOverRate();
        if (this$onTimeOverRate == null ? other$onTimeOverRate != null : !this$onTimeOverRate.equals(other$onTimeOverRate)) {
            return false;
        }
        // Reached only after all twelve fields have matched.
        return true;
    }

    /**
     * A subclass that adds fields should override this to accept only its own type, so that a base
     * object and a subclass object never compare equal in either direction.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PatrolBaseInfoStatisticsDTO;
    }

    /**
     * Must hash exactly the fields equals compares, or equal objects could land in different hash
     * buckets. A null field contributes 43 instead of its hash.
     */
    @java.lang.Override
    public int hashCode() {
        // Changing 59 or 43 alters every hash value without breaking correctness, because equals
        // does not depend on them; only the set of fields has to match equals.
        final int PRIME = 59;
        // Worked example: with taskCount null, result becomes 1 * 59 + 43 = 102; if peopleCount is
        // also null, it becomes 102 * 59 + 43 = 6061.
        int result = 1;
        final Object $taskCount = this.getTaskCount();
        // Starting from 1, each field multiplies the running result by 59 before adding, so field
        // order matters; int overflow simply wraps.
        result = result * PRIME + ($taskCount == null ? 43 : $taskCount.hashCode());
        final Object $peopleCount = this.getPeopleCount();
        result = result * PRIME + ($peopleCount == null ? 43 : $peopleCount.hashCode());
        final Object $distances = this.getDistances();
        // Double.hashCode is taken from the bit pattern, so 0.0 and -0.0 hash differently, which
        // matches Double.equals treating them as unequal.
        result = result * PRIME + ($distances == null ? 43 : $distances.hashCode());
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        final Object $jobObjectCount = this.getJobObjectCount();
        result = result * PRIME + ($jobObjectCount == null ? 43 : $jobObjectCount.hashCode());
        final Object $eventCount = this.getEventCount();
        result = result * PRIME + ($eventCount == null ? 43 : $eventCount.hashCode());
        final Object $cycleTaskCount = this.getCycleTaskCount();
        result = result * PRIME + ($cycleTaskCount == null ? 43 : $cycleTaskCount.hashCode());
        final Object $tempTaskCount = this.getTempTaskCount();
        result = result * PRIME + ($tempTaskCount == null ? 43 : $tempTaskCount.hashCode());
        final Object $overCount = this.getOverCount();
        result = result * PRIME + ($overCount == null ? 43 : $overCount.hashCode());
        final Object $onTimeOverCount = this.getOnTimeOverCount();
        result = result * PRIME + ($onTimeOverCount == null ? 43 : $onTimeOverCount.hashCode());
        final Object $overRate = this.getOverRate();
        result = result * PRIME + ($overRate == null ? 43 : $overRate.hashCode());
        final Object $onTimeOverRate = this.getOnTimeOverRate();
        result = result * PRIME + ($onTimeOverRate == null ? 43 : $onTimeOverRate.hashCode());
        // Equal objects always give the same result here, but unequal objects can collide, so
        // hash-based collections still fall back on equals.
        return result;
    }

    /**
     * Concatenation formats each Double with Double.toString, so 12.0 prints as "12.0", and values
     * of ten million or more switch to E notation, such as 1.0E7.
     */
    @java.lang.Override
    public String toString() {
        // Prints every field through its getter, with nulls shown as "null".
        return "PatrolBaseInfoStatisticsDTO(taskCount=" + this.getTaskCount() + ", peopleCount=" + this.getPeopleCount() + ", distances=" + this.getDistances() + ", duration=" + this.getDuration() + ", jobObjectCount=" + this.getJobObjectCount() + ", eventCount=" + this.getEventCount() + ", cycleTaskCount=" + this.getCycleTaskCount() + ", tempTaskCount=" + this.getTempTaskCount() + ", overCount=" + this.getOverCount() + ", onTimeOverCount=" + this.getOnTimeOverCount() + ", overRate=" + this.getOverRate() + ", onTimeOverRate=" + this.getOnTimeOverRate() + ")";
    }
}
