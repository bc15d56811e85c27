/*
 * Carries the pipe-specific part of a maintenance record on top of MaintainRepairDTO: a range,
 * content and completed workload as free text, plus oxygen, methane, hydrogen chloride and carbon
 * monoxide readings as BigDecimal. Callers fill it through the setters and read it back through
 * the getters. Nothing here validates, converts or defaults a value, so every field starts null
 * and may stay null. equals, canEqual and hashCode are written to agree with each other over these
 * seven fields, and toString reads the same fields through the getters.
 */
package com.valdanix.zhsw.xcgl.dto.custom.repair.pipe;

import com.valdanix.zhsw.xcgl.dto.custom.repair.MaintainRepairDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;

/**
 * 维修管理实体类

 */
public class MaintainRepairPipeDTO extends MaintainRepairDTO {

    /**
     * Free-text range, stored exactly as given with no length or format check in this class.
     */
    @Schema(description = "保养范围")
    private String maintainRange;

    @Schema(description = "保养内容'")
    private String maintainContent;

    @Schema(description = "完成工作量'")
    private String completeWorkload;

    /**
     * Oxygen reading as an exact decimal. No unit, scale or bounds are imposed here, so whatever
     * precision the caller sets is kept and takes part in equality.
     */
    @Schema(description = "氧气'")
    private BigDecimal oxygen;

    @Schema(description = "甲烷'")
    private BigDecimal methane;

    @Schema(description = "氯化氢'")
    private BigDecimal hydrogenChloride;

    @Schema(description = "一氧化碳'")
    private BigDecimal carbonMonoxide;

    public String getMaintainRange() {
        return this.maintainRange;
    }

    public String getMaintainContent() {
        return this.maintainContent;
    }

    public String getCompleteWorkload() {
        return this.completeWorkload;
    }

    /**
     * Returns the stored reference; BigDecimal is immutable, so a caller cannot alter the reading
     * through it.
     */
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

    public void setMaintainRange(final String maintainRange) {
        this.maintainRange = maintainRange;
    }

    public void setMaintainContent(final String maintainContent) {
        this.maintainContent = maintainContent;
    }

    public void setCompleteWorkload(final String completeWorkload) {
        this.completeWorkload = completeWorkload;
    }

    /**
     * Accepts null, which clears the reading; the value is kept as passed, scale included, with no
     * rounding.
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
     * Only the seven fields declared here are compared. Inherited fields from MaintainRepairDTO
     * take no part, so two records that differ only in parent fields are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false before any getter
        // runs.
        if (!(o instanceof MaintainRepairPipeDTO)) return false;
        final MaintainRepairPipeDTO other = (MaintainRepairPipeDTO) o;
        // Asking the other object's canEqual keeps equals symmetric when a subclass narrows what
        // it accepts.
        if (!other.canEqual(this)) return false;
        // Fields are read through the getters, so a subclass that overrides a getter changes what
        // is compared. The first mismatch returns false and the remaining fields are skipped.
        final Object this$maintainRange = this.getMaintainRange();
        final Object other$maintainRange = other.getMaintainRange();
        // Null-safe check: two nulls match, a null against a value does not, and otherwise String
        // equals decides, which is case- and whitespace-sensitive.
        if (this$maintainRange == null ? other$maintainRange != null : !this$maintainRange.equals(other$maintainRange))
            return false;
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
        // BigDecimal equals also compares scale, so 1.0 and 1.00 count as different readings here.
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
        // A subclass that adds fields should override this together with equals; otherwise an
        // instance of this class and one of the subclass could compare equal in one direction
        // only.
        return other instanceof MaintainRepairPipeDTO;
    }

    /**
     * Hash folds each field in declaration order as result * 59 + fieldHash, with 43 for null.
     * With every field null the result is 1*59+43 = 102, then 102*59+43 = 6061, and so on for each
     * field. Keep the field order and set in step with equals.
     */
    @Override
    public int hashCode() {
        // The multiplications can overflow int; Java wraps them silently, which does no harm in a
        // hash and never throws.
        final int PRIME = 59;
        int result = 1;
        final Object $maintainRange = this.getMaintainRange();
        result = (result * PRIME) + ($maintainRange == null ? 43 : $maintainRange.hashCode());
        final Object $maintainContent = this.getMaintainContent();
        result = (result * PRIME) + ($maintainContent == null ? 43 : $maintainContent.hashCode());
        final Object $completeWorkload = this.getCompleteWorkload();
        result = (result * PRIME) + ($completeWorkload == null ? 43 : $completeWorkload.hashCode());
        // For example an oxygen of 1.0 adds 311 to result * 59 while 1.00 adds 3102, so the hash
        // splits exactly where equals does.
        final Object $oxygen = this.getOxygen();
        // BigDecimal hashCode depends on scale as well, which keeps it consistent with the
        // scale-sensitive equals.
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
     * Output lists only this class's fields, not inherited ones; gas readings print through
     * BigDecimal toString, which may use exponent form.
     */
    @Override
    public String toString() {
        // Plain concatenation: a null field prints as null, and string fields are neither quoted
        // nor escaped, so a value containing a comma can blur the field boundaries.
        return "MaintainRepairPipeDTO(maintainRange=" + this.getMaintainRange() + ", maintainContent=" + this.getMaintainContent() + ", completeWorkload=" + this.getCompleteWorkload() + ", oxygen=" + this.getOxygen() + ", methane=" + this.getMethane() + ", hydrogenChloride=" + this.getHydrogenChloride() + ", carbonMonoxide=" + this.getCarbonMonoxide() + ")";
    }
}
