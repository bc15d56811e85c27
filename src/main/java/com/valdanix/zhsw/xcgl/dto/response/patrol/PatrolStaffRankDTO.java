/*
 * Carries one staff member's row in a patrol ranking: id, name, completed count, total task count
 * and on-time completion rate. The code that computes the ranking fills these through the setters.
 * Lombok's @Data does not generate methods the class already declares, so the hand-written
 * accessors, equals, hashCode and toString below are the ones in effect. @Data still supplies the
 * no-argument constructor, since no field is final.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Data;

/**
 * @description: 巡查人员排名
 **/
@Schema(description = "巡查人员排名")
@Data
public class PatrolStaffRankDTO {

    /**
     * staffId is a plain String, and equality uses all five fields, so two rows with the same
     * staffId but different counts are not equal and both stay in a HashSet.
     */
    @Schema(description = "人员id")
    private String staffId;
    @Schema(description = "人员名称")
    private String staffName;
    /**
     * overCount and taskCount are stored independently, and nothing here keeps overCount at or
     * below taskCount.
     */
    @Schema(description = "完成数量")
    private Integer overCount;
    /**
     * A null taskCount and a zero taskCount are different values here, and equals and hashCode
     * treat them differently.
     */
    @Schema(description = "任务总数")
    private Integer taskCount;
    /**
     * Stored as given, not recomputed; a zero taskCount must be handled by whoever fills it.
     */
    @Schema(description = "按时完成率")
    private Double onTimeOverRate;

    public String getStaffId() {
        return this.staffId;
    }

    public String getStaffName() {
        return this.staffName;
    }

    /**
     * Unboxing a null count returned here throws a NullPointerException, so sort comparators on
     * this field must handle null.
     */
    public Integer getOverCount() {
        return this.overCount;
    }

    public Integer getTaskCount() {
        return this.taskCount;
    }

    public Double getOnTimeOverRate() {
        return this.onTimeOverRate;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setOverCount(Integer overCount) {
        this.overCount = overCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    /**
     * The rate is stored exactly as passed, with no rounding, so 2 of 3 may arrive as
     * 0.6666666666666666.
     */
    public void setOnTimeOverRate(Double onTimeOverRate) {
        this.onTimeOverRate = onTimeOverRate;
    }

    /**
     * Compares the numeric fields first, then the id and name; every field must match, and null
     * equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PatrolStaffRankDTO)) {
            return false;
        }
        PatrolStaffRankDTO other = (PatrolStaffRankDTO) o;
        // The reverse canEqual call keeps equality symmetric when a subclass narrows canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$overCount = this.getOverCount();
        Object other$overCount = other.getOverCount();
        if (this$overCount == null ? other$overCount != null : !this$overCount.equals(other$overCount)) {
            return false;
        }
        Object this$taskCount = this.getTaskCount();
        Object other$taskCount = other.getTaskCount();
        if (this$taskCount == null ? other$taskCount != null : !this$taskCount.equals(other$taskCount)) {
            return false;
        }
        // This is an exact Double comparison, so 0.6666666666666666 and 0.67 are unequal even if
        // they look the same once rounded for display.
        Object this$onTimeOverRate = this.getOnTimeOverRate();
        Object other$onTimeOverRate = other.getOnTimeOverRate();
        if (this$onTimeOverRate == null ? other$onTimeOverRate != null : !this$onTimeOverRate.equals(other$onTimeOverRate)) {
            return false;
        }
        Object this$staffId = this.getStaffId();
        Object other$staffId = other.getStaffId();
        if (this$staffId == null ? other$staffId != null : !this$staffId.equals(other$staffId)) {
            return false;
        }
        Object this$staffName = this.getStaffName();
        Object other$staffName = other.getStaffName();
        if (this$staffName == null ? other$staffName != null : !this$staffName.equals(other$staffName)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PatrolStaffRankDTO;
    }

    /**
     * Covers the same five fields as equals in the same order, so objects that are equal also hash
     * equal.
     */
    @java.lang.Override
    public int hashCode() {
        final int PRIME = 59;
        // Worked example: with all five fields null, result goes 102, 6061, 357642, 21100921 and
        // ends at 1244954382, still within int range.
        int result = 1;
        final Object $overCount = this.getOverCount();
        result = result * PRIME + ($overCount == null ? 43 : $overCount.hashCode());
        final Object $taskCount = this.getTaskCount();
        result = result * PRIME + ($taskCount == null ? 43 : $taskCount.hashCode());
        final Object $onTimeOverRate = this.getOnTimeOverRate();
        result = result * PRIME + ($onTimeOverRate == null ? 43 : $onTimeOverRate.hashCode());
        final Object $staffId = this.getStaffId();
        result = result * PRIME + ($staffId == null ? 43 : $staffId.hashCode());
        final Object $staffName = this.getStaffName();
        result = result * PRIME + ($staffName == null ? 43 : $staffName.hashCode());
        return result;
    }

    @java.lang.Override
    public String toString() {
        // Prints the fields in declaration order, which differs from the order equals and hashCode
        // use; the order affects only the text.
        return "PatrolStaffRankDTO(staffId=" + this.getStaffId() + ", staffName=" + this.getStaffName() + ", overCount=" + this.getOverCount() + ", taskCount=" + this.getTaskCount() + ", onTimeOverRate=" + this.getOnTimeOverRate() + ")";
    }
}
