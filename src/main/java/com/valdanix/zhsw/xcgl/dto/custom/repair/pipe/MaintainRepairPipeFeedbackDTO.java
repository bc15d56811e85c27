/*
 * Holds the pipe-specific part of a maintenance feedback on top of MaintainRepairFeedbackDTO:
 * maintenance content and completed workload as text, and oxygen, methane, hydrogen chloride and
 * carbon monoxide readings as BigDecimal. Unlike the record and save-or-update DTOs beside it, it
 * has no maintainRange field. Values pass in and out unchanged through the getters and setters,
 * and equals, canEqual and hashCode are built on the same six fields, so they stay consistent with
 * each other.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairFeedbackDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

/**
 * 维修管理实体类

 */
public class MaintainRepairPipeFeedbackDTO extends MaintainRepairFeedbackDTO {
    /**
     * Free text kept exactly as set; equality on it is case- and whitespace-sensitive.
     */
    @Schema(description = "保养内容'")
    private String maintainContent;

    @Schema(description = "完成工作量'")
    private String completeWorkload;

    /**
     * Readings are optional. Null is a distinct value for equals, so a missing reading never
     * matches a present one, not even zero.
     */
    @Schema(description = "氧气'")
    private BigDecimal oxygen;

    @Schema(description = "甲烷'")
    private BigDecimal methane;

    @Schema(description = "氯化氢'")
    private BigDecimal hydrogenChloride;

    @Schema(description = "一氧化碳'")
    private BigDecimal carbonMonoxide;

    public String getMaintainContent() {
        return this.maintainContent;
    }

    public String getCompleteWorkload() {
        return this.completeWorkload;
    }

    public BigDecimal getOxygen() {
        return this.oxygen;
    }

    public BigDecimal getMethane() {
        return this.methane;
    }

    public BigDecimal getHydrogenChloride() {
        return this.hydrogenChloride;
    }

    public BigDecimal getCarbonMonoxide() {
        return this.carbonMonoxide;
    }

    public void setMaintainContent(final String maintainContent) {
        this.maintainContent = maintainContent;
    }

    public void setCompleteWorkload(final String completeWorkload) {
        this.completeWorkload = completeWorkload;
    }

    /**
     * Stores the reading as passed without rounding, so its scale is what later comparisons and
     * hashing see.
     */
    public void setOxygen(final BigDecimal oxygen) {
        this.oxygen = oxygen;
    }

    public void setMethane(final BigDecimal methane) {
        this.methane = methane;
    }

    public void setHydrogenChloride(final BigDecimal hydrogenChloride) {
        this.hydrogenChloride = hydrogenChloride;
    }

    public void setCarbonMonoxide(final BigDecimal carbonMonoxide) {
        this.carbonMonoxide = carbonMonoxide;
    }

    /**
     * Compares only the six fields declared here; inherited feedback fields do not affect the
     * result, so objects differing only in parent state are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Rejects null and any object that is not this type or a subclass, whatever values it
        // holds.
        if (!(o instanceof MaintainRepairPipeFeedbackDTO)) return false;
        final MaintainRepairPipeFeedbackDTO other = (MaintainRepairPipeFeedbackDTO) o;
        // The reverse canEqual call keeps the relation symmetric with subclasses that override it.
        if (!other.canEqual(this)) return false;
        // Each step returns false at the first differing field, in declaration order, so the
        // getters for later fields are not called.
        final Object this$maintainContent = this.getMaintainContent();
        final Object other$maintainContent = other.getMaintainContent();
        if (this$maintainContent == null ? other$maintainContent != null : !this$maintainContent.equals(other$maintainContent))
            return false;
        final Object this$completeWorkload = this.getCompleteWorkload();
        final Object other$completeWorkload = other.getCompleteWorkload();
        if (this$completeWorkload == null ? other$completeWorkload != null : !this$completeWorkload.equals(other$completeWorkload))
            return false;
        final Object this$oxygen = this.getOxygen();
        final Object other$oxygen = other.getOxygen();
        // Gas readings use BigDecimal equals, so values with different scale, such as 0.5 and
        // 0.50, are not equal.
        if (this$oxygen == null ? other$oxygen != null : !this$oxygen.equals(other$oxygen)) return false;
        final Object this$methane = this.getMethane();
        final Object other$methane = other.getMethane();
        if (this$methane == null ? other$methane != null : !this$methane.equals(other$methane)) return false;
        final Object this$hydrogenChloride = this.getHydrogenChloride();
        final Object other$hydrogenChloride = other.getHydrogenChloride();
        if (this$hydrogenChloride == null ? other$hydrogenChloride != null : !this$hydrogenChloride.equals(other$hydrogenChloride))
            return false;
        final Object this$carbonMonoxide = this.getCarbonMonoxide();
        final Object other$carbonMonoxide = other.getCarbonMonoxide();
        if (this$carbonMonoxide == null ? other$carbonMonoxide != null : !this$carbonMonoxide.equals(other$carbonMonoxide))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        // A subclass that adds state should override this and equals together, so comparisons stay
        // symmetric.
        return other instanceof MaintainRepairPipeFeedbackDTO;
    }

    /**
     * Hash is result * 59 + fieldHash per field in declaration order, 43 standing for null;
     * all-null gives 102 after the first field and 6061 after the second. It must use the same
     * fields as equals.
     */
    @Override
    public int hashCode() {
        // int arithmetic wraps on overflow, as Java defines, so long strings or large readings
        // cannot make this throw.
        final int PRIME = 59;
        int result = 1;
        final Object $maintainContent = this.getMaintainContent();
        result = (result * PRIME) + ($maintainContent == null ? 43 : $maintainContent.hashCode());
        final Object $completeWorkload = this.getCompleteWorkload();
        result = (result * PRIME) + ($completeWorkload == null ? 43 : $completeWorkload.hashCode());
        // A null oxygen contributes 43, while a BigDecimal zero contributes its own hash of 0.
        // Missing and zero readings therefore hash apart, just as they compare apart.
        final Object $oxygen = this.getOxygen();
        result = (result * PRIME) + ($oxygen == null ? 43 : $oxygen.hashCode());
        final Object $methane = this.getMethane();
        result = (result * PRIME) + ($methane == null ? 43 : $methane.hashCode());
        final Object $hydrogenChloride = this.getHydrogenChloride();
        result = (result * PRIME) + ($hydrogenChloride == null ? 43 : $hydrogenChloride.hashCode());
        final Object $carbonMonoxide = this.getCarbonMonoxide();
        result = (result * PRIME) + ($carbonMonoxide == null ? 43 : $carbonMonoxide.hashCode());
        return result;
    }


    /**
     * Only the fields of this class appear; parent fields are left out of the text.
     */
    @Override
    public String toString() {
        // Concatenation calls each value's toString, so readings keep their own scale: 0.50 prints
        // as 0.50, not 0.5.
        return "MaintainRepairPipeFeedbackDTO(maintainContent=" + this.getMaintainContent() + ", completeWorkload=" + this.getCompleteWorkload() + ", oxygen=" + this.getOxygen() + ", methane=" + this.getMethane() + ", hydrogenChloride=" + this.getHydrogenChloride() + ", carbonMonoxide=" + this.getCarbonMonoxide() + ")";
    }
}
