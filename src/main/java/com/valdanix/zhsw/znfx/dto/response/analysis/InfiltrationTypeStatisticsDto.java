/*
 * Holds one tally from the infiltration analysis: a numeric type code, its display name, and how
 * many items have that type. Plain getters and setters fill the three fields; equals, hashCode and
 * toString all read them back through the getters, treating null as a value of its own.
 */
package com.valdanix.zhsw.znfx.dto.response.analysis;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @Description 入流入渗类型统计
 */
public class InfiltrationTypeStatisticsDto {
    /**
     * Holds one tally: how many result items share this type code.
     */
    @Schema(description = "入流入渗类型")
    private Integer infiltrationType;

    /**
     * Nothing ties this name to infiltrationType; setting one leaves the other unchanged, so
     * callers must keep the two in step.
     */
    @Schema(description = "入流入渗名称")
    private String infiltrationTypeName;

    /**
     * Boxed, so an unset count is null rather than 0, and equals treats null and 0 as different
     * tallies.
     */
    @Schema(description = "数量")
    private Integer count;

    public Integer getInfiltrationType() {
        return this.infiltrationType;
    }

    public String getInfiltrationTypeName() {
        return this.infiltrationTypeName;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setInfiltrationType(Integer infiltrationType) {
        this.infiltrationType = infiltrationType;
    }

    public void setInfiltrationTypeName(String infiltrationTypeName) {
        this.infiltrationTypeName = infiltrationTypeName;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * All three fields take part, so two tallies for the same type with different counts or names
     * are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InfiltrationTypeStatisticsDto)) return false;
        final InfiltrationTypeStatisticsDto other = (InfiltrationTypeStatisticsDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$infiltrationType = this.getInfiltrationType();
        final Object other$infiltrationType = other.getInfiltrationType();
        if (this$infiltrationType == null ? other$infiltrationType != null : !this$infiltrationType.equals(other$infiltrationType))
            return false;
        // Count is checked before the name; the order only changes how soon unequal tallies are
        // rejected, never the result.
        final Object this$count = this.getCount();
        final Object other$count = other.getCount();
        // Integer.equals compares values, so two separately boxed counts of 500 are equal even
        // where == on them could be false.
        if (this$count == null ? other$count != null : !this$count.equals(other$count)) return false;
        final Object this$infiltrationTypeName = this.getInfiltrationTypeName();
        final Object other$infiltrationTypeName = other.getInfiltrationTypeName();
        if (this$infiltrationTypeName == null ? other$infiltrationTypeName != null : !this$infiltrationTypeName.equals(other$infiltrationTypeName))
            return false;
        return true;
    }

    /**
     * Lets a subclass refuse equality with plain instances, keeping equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InfiltrationTypeStatisticsDto;
    }

    /**
     * Uses the same fields as equals; with the seed of 1 and factor of 59, an all-null object
     * hashes to ((59 + 43) × 59 + 43) × 59 + 43 = 357,657.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $infiltrationType = this.getInfiltrationType();
        // With type code 2 and the other fields null: 1 × 59 + 2 = 61, then 61 × 59 + 43 = 3,642,
        // then 3,642 × 59 + 43 = 214,921.
        result = result * PRIME + ($infiltrationType == null ? 43 : $infiltrationType.hashCode());
        final Object $count = this.getCount();
        result = result * PRIME + ($count == null ? 43 : $count.hashCode());
        final Object $infiltrationTypeName = this.getInfiltrationTypeName();
        result = result * PRIME + ($infiltrationTypeName == null ? 43 : $infiltrationTypeName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, so an unset name shows as infiltrationTypeName=null.
        return "InfiltrationTypeStatisticsDto(infiltrationType=" + this.getInfiltrationType() + ", infiltrationTypeName=" + this.getInfiltrationTypeName() + ", count=" + this.getCount() + ")";
    }
}
