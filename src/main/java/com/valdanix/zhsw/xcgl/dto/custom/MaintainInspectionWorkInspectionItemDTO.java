/*
 * Carries one inspection item's result (item, name, pass flag, description, discovery and handling
 * times, handling result) as a mutable JSON-facing bean. All seven properties are nullable and
 * have no defaults or validation. equals, hashCode and toString read every property through its
 * getter, so two instances with the same values compare equal, hash alike and print alike.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Jackson leaves null properties out of serialized JSON, so an unset field is absent rather than
 * written as null; consumers must treat a missing key as unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MaintainInspectionWorkInspectionItemDTO {

    @Schema(description = "检查项目")
    private String inspectionItem;

    /**
     * Holds a separate value from inspectionItem; both are plain strings, and no rule here ties
     * one to the other.
     */
    @Schema(description = "检查项目")
    private String inspectionItemName;

    /**
     * Boxed so it has three states: true, false, or null when no result was recorded, in which
     * case it is dropped from JSON output.
     */
    @Schema(description = "检查结果")
    private Boolean checkResult;

    @Schema(description = "具体描述")
    private String description;

    /**
     * Kept as free text: the bean does no parsing or format checks on either time, so any string a
     * caller sets is stored and serialized as is.
     */
    @Schema(description = "发现时间")
    private String discoveryTime;

    @Schema(description = "完成时间")
    private String handleTime;

    @Schema(description = "处理结果")
    private String handleResult;

    public String getInspectionItem() {
        return inspectionItem;
    }

    public String getInspectionItemName() {
        return inspectionItemName;
    }

    public Boolean getCheckResult() {
        return checkResult;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscoveryTime() {
        return discoveryTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getHandleResult() {
        return handleResult;
    }

    public void setInspectionItem(String inspectionItem) {
        this.inspectionItem = inspectionItem;
    }

    public void setInspectionItemName(String inspectionItemName) {
        this.inspectionItemName = inspectionItemName;
    }

    public void setCheckResult(Boolean checkResult) {
        this.checkResult = checkResult;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscoveryTime(String discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    /**
     * Two instances are equal only when all seven properties match, with null matching only null,
     * so adding a field means updating equals, hashCode and toString together.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaintainInspectionWorkInspectionItemDTO)) return false;
        final MaintainInspectionWorkInspectionItemDTO other = (MaintainInspectionWorkInspectionItemDTO) o;
        // Asking the other object's canEqual keeps the relation symmetric if a subclass overrides
        // canEqual to reject plain instances of this class.
        if (!other.canEqual(this)) return false;
        final Object this$checkResult = this.getCheckResult();
        final Object other$checkResult = other.getCheckResult();
        // Null-safe comparison: calls equals only on a non-null value, so a null on one side and a
        // value on the other gives false without an exception.
        if (this$checkResult == null ? other$checkResult != null : !this$checkResult.equals(other$checkResult))
            return false;
        final Object this$inspectionItem = this.getInspectionItem();
        final Object other$inspectionItem = other.getInspectionItem();
        if (this$inspectionItem == null ? other$inspectionItem != null : !this$inspectionItem.equals(other$inspectionItem))
            return false;
        final Object this$inspectionItemName = this.getInspectionItemName();
        final Object other$inspectionItemName = other.getInspectionItemName();
        if (this$inspectionItemName == null ? other$inspectionItemName != null : !this$inspectionItemName.equals(other$inspectionItemName))
            return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$discoveryTime = this.getDiscoveryTime();
        final Object other$discoveryTime = other.getDiscoveryTime();
        if (this$discoveryTime == null ? other$discoveryTime != null : !this$discoveryTime.equals(other$discoveryTime))
            return false;
        final Object this$handleTime = this.getHandleTime();
        final Object other$handleTime = other.getHandleTime();
        if (this$handleTime == null ? other$handleTime != null : !this$handleTime.equals(other$handleTime))
            return false;
        final Object this$handleResult = this.getHandleResult();
        final Object other$handleResult = other.getHandleResult();
        if (this$handleResult == null ? other$handleResult != null : !this$handleResult.equals(other$handleResult))
            return false;
        return true;
    }

    /**
     * Subclasses that add state can override this to refuse equality with base-class instances;
     * here any instance of this type or a subclass qualifies.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MaintainInspectionWorkInspectionItemDTO;
    }

    @Override
    public int hashCode() {
        // Folds each property into the running result as result * 59 + the property's hash, using
        // 43 for null; with every property null, the first two steps give 1 * 59 + 43 = 102, then
        // 102 * 59 + 43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $checkResult = this.getCheckResult();
        result = result * PRIME + ($checkResult == null ? 43 : $checkResult.hashCode());
        final Object $inspectionItem = this.getInspectionItem();
        result = result * PRIME + ($inspectionItem == null ? 43 : $inspectionItem.hashCode());
        final Object $inspectionItemName = this.getInspectionItemName();
        result = result * PRIME + ($inspectionItemName == null ? 43 : $inspectionItemName.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $discoveryTime = this.getDiscoveryTime();
        result = result * PRIME + ($discoveryTime == null ? 43 : $discoveryTime.hashCode());
        final Object $handleTime = this.getHandleTime();
        result = result * PRIME + ($handleTime == null ? 43 : $handleTime.hashCode());
        final Object $handleResult = this.getHandleResult();
        result = result * PRIME + ($handleResult == null ? 43 : $handleResult.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints unset properties as the text null, so an empty bean still
        // yields a full listing of all seven names.
        return "MaintainInspectionWorkInspectionItemDTO(inspectionItem=" + this.getInspectionItem() + ", inspectionItemName=" + this.getInspectionItemName() + ", checkResult=" + this.getCheckResult() + ", description=" + this.getDescription() + ", discoveryTime=" + this.getDiscoveryTime() + ", handleTime=" + this.getHandleTime() + ", handleResult=" + this.getHandleResult() + ")";
    }
}
