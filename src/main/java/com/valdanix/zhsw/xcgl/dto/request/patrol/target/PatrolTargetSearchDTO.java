/*
 * Holds the filter values for a patrol-target search: id sets, tenant, name, business type,
 * responsible unit, job class codes, a start and end distribute time and division ids. Any subset
 * may be filled, and unset fields stay null. Each setter stores its argument as given, and each
 * getter returns that same reference. The two time bounds accept one fixed text form,
 * year-month-day then 24-hour hour:minute:second, whether they arrive as request parameters or as
 * JSON. equals, hashCode and toString all walk the same nine fields, so adding a field means
 * updating all three.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.target;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

public class PatrolTargetSearchDTO {
    /**
     * Set fields compare by membership, so the same ids in a different order give equal searches.
     * A null set and an empty set are not equal, and they hash differently.
     */
    @Schema(description = "数据Ids")
    private Set<String> ids;
    // 租户id
    private String tenantId;
    @Schema(description = "目标名称")
    private String name;
    @Schema(description = "业务类型Id")
    private String businessTypeId;
    @Schema(description = "责任单位")
    private String responsibilityUnit;
    @Schema(description = "工作分类Codes")
    private Set<String> jobClasses;

    @Schema(description = "开始日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startDistributeTime;
    @Schema(description = "结束日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endDistributeTime;
    @Schema(description = "行政区划ids")
    private Set<String> divisionIds;

    public Set<String> getIds() {
        return ids;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getName() {
        return name;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public String getResponsibilityUnit() {
        return responsibilityUnit;
    }

    public Set<String> getJobClasses() {
        return jobClasses;
    }

    public LocalDateTime getStartDistributeTime() {
        return startDistributeTime;
    }

    public LocalDateTime getEndDistributeTime() {
        return endDistributeTime;
    }

    public Set<String> getDivisionIds() {
        return divisionIds;
    }

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public void setResponsibilityUnit(String responsibilityUnit) {
        this.responsibilityUnit = responsibilityUnit;
    }

    public void setJobClasses(Set<String> jobClasses) {
        this.jobClasses = jobClasses;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setStartDistributeTime(LocalDateTime startDistributeTime) {
        this.startDistributeTime = startDistributeTime;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setEndDistributeTime(LocalDateTime endDistributeTime) {
        this.endDistributeTime = endDistributeTime;
    }

    public void setDivisionIds(Set<String> divisionIds) {
        this.divisionIds = divisionIds;
    }

    /**
     * Compares field by field through the getters and returns at the first mismatch. Two nulls
     * count as equal, and null against non-null counts as different. Calling other.canEqual(this)
     * lets a subclass that overrides canEqual refuse equality with a plain instance, which keeps
     * equals symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PatrolTargetSearchDTO)) return false;
        final PatrolTargetSearchDTO other = (PatrolTargetSearchDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$businessTypeId = this.getBusinessTypeId();
        final Object other$businessTypeId = other.getBusinessTypeId();
        if (this$businessTypeId == null ? other$businessTypeId != null : !this$businessTypeId.equals(other$businessTypeId))
            return false;
        final Object this$responsibilityUnit = this.getResponsibilityUnit();
        final Object other$responsibilityUnit = other.getResponsibilityUnit();
        if (this$responsibilityUnit == null ? other$responsibilityUnit != null : !this$responsibilityUnit.equals(other$responsibilityUnit))
            return false;
        final Object this$jobClasses = this.getJobClasses();
        final Object other$jobClasses = other.getJobClasses();
        if (this$jobClasses == null ? other$jobClasses != null : !this$jobClasses.equals(other$jobClasses))
            return false;
        final Object this$startDistributeTime = this.getStartDistributeTime();
        final Object other$startDistributeTime = other.getStartDistributeTime();
        if (this$startDistributeTime == null ? other$startDistributeTime != null : !this$startDistributeTime.equals(other$startDistributeTime))
            return false;
        final Object this$endDistributeTime = this.getEndDistributeTime();
        final Object other$endDistributeTime = other.getEndDistributeTime();
        if (this$endDistributeTime == null ? other$endDistributeTime != null : !this$endDistributeTime.equals(other$endDistributeTime))
            return false;
        final Object this$divisionIds = this.getDivisionIds();
        final Object other$divisionIds = other.getDivisionIds();
        if (this$divisionIds == null ? other$divisionIds != null : !this$divisionIds.equals(other$divisionIds))
            return false;
        return true;
    }

    /**
     * Accepts any instance of this class or a subclass; a subclass that adds fields would override
     * it so that mixed comparisons return false.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PatrolTargetSearchDTO;
    }

    /**
     * Folds each field in the same order as equals, as result times 59 plus the field's hash, with
     * 43 standing in for null. With every field null, the first step gives 1*59+43 = 102 and the
     * second gives 102*59+43 = 6061. Overflow wraps silently, which is harmless for hashing.
     * Because the sets are held by reference, mutating one after the DTO enters a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $businessTypeId = this.getBusinessTypeId();
        result = result * PRIME + ($businessTypeId == null ? 43 : $businessTypeId.hashCode());
        final Object $responsibilityUnit = this.getResponsibilityUnit();
        result = result * PRIME + ($responsibilityUnit == null ? 43 : $responsibilityUnit.hashCode());
        final Object $jobClasses = this.getJobClasses();
        result = result * PRIME + ($jobClasses == null ? 43 : $jobClasses.hashCode());
        final Object $startDistributeTime = this.getStartDistributeTime();
        result = result * PRIME + ($startDistributeTime == null ? 43 : $startDistributeTime.hashCode());
        final Object $endDistributeTime = this.getEndDistributeTime();
        result = result * PRIME + ($endDistributeTime == null ? 43 : $endDistributeTime.hashCode());
        final Object $divisionIds = this.getDivisionIds();
        result = result * PRIME + ($divisionIds == null ? 43 : $divisionIds.hashCode());
        return result;
    }

    /**
     * Prints every field through its getter; sets and times use their own toString, and null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "PatrolTargetSearchDTO(ids=" + this.getIds() + ", tenantId=" + this.getTenantId() + ", name=" + this.getName() + ", businessTypeId=" + this.getBusinessTypeId() + ", responsibilityUnit=" + this.getResponsibilityUnit() + ", jobClasses=" + this.getJobClasses() + ", startDistributeTime=" + this.getStartDistributeTime() + ", endDistributeTime=" + this.getEndDistributeTime() + ", divisionIds=" + this.getDivisionIds() + ")";
    }
}
