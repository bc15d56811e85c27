/*
 * Carries two set-valued filters, years and record ids, for looking up yearly pipe network config.
 * The setters store the sets as given. equals, hashCode and toString work over just these two sets
 * and ignore any state held by the tenant base class.
 */
package com.valdanix.zhsw.znfx.dto;

import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Set;

/**
 * Filter for pipe config records by year and record id; null sets compare equal only to null.
 */
public class WushuiPipeConfigQueryDTO extends AbstractBaseTenantDTO {

    /**
     * As a Set, a year supplied twice counts once in the filter.
     */
    @Schema(description = "年度")
    private Set<Integer> years;

    @Schema(description = "记录ids")
    private Set<String> ids;

    public Set<Integer> getYears() {
        return years;
    }

    public Set<String> getIds() {
        return ids;
    }

    /**
     * The caller's set reference is kept, so changing that set later also changes this filter and
     * its hash.
     */
    public void setYears(Set<Integer> years) {
        this.years = years;
    }

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }

    /**
     * Set equality ignores element order, so {2023,2024} equals {2024,2023}.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WushuiPipeConfigQueryDTO)) return false;
        WushuiPipeConfigQueryDTO other = (WushuiPipeConfigQueryDTO) o;
        // Asking the other object lets a subclass that overrides canEqual refuse equality, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        Object this$years = getYears(), other$years = other.getYears();
        if (this$years == null ? other$years != null : !this$years.equals(other$years)) return false;
        Object this$ids = getIds(), other$ids = other.getIds();
        return this$ids == null ? other$ids == null : this$ids.equals(other$ids);
    }

    protected boolean canEqual(Object other) {
        return other instanceof WushuiPipeConfigQueryDTO;
    }

    /**
     * Uses the set hashes, which are order independent, so equal sets give equal results.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // With both sets null, the result is (1*59+43)*59+43 = 6061.
        int result = 1;
        Object $years = getYears();
        result = result * PRIME + ($years == null ? 43 : $years.hashCode());
        Object $ids = getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WushuiPipeConfigQueryDTO(years=" + getYears() + ", ids=" + getIds() + ")";
    }
}
