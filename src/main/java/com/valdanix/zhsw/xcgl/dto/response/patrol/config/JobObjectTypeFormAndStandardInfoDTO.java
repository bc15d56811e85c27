/*
 * Carries one job object type together with its business type, layer settings, custom forms,
 * patrol standards and sub-types as a mutable bean with getters and setters. Its equals, hashCode
 * and toString each read all twelve fields through the getters, so a field added later must be
 * added to all three to keep equal objects hashing alike. Two fields carry @NotNull, which is only
 * checked when a validator runs over the object. The list fields are held and returned by
 * reference, so changes a caller makes to a list after setting it show through this object.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @Description: 作业对象类型及相关信息
 */
public class JobObjectTypeFormAndStandardInfoDTO {

    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "作业对象类型id")
    private String jobObjectTypeName;

    @Schema(description = "作业对象类型来源类型编码")
    private String fromCode;

    /**
     * Boxed Boolean, so it has three states: true, false, and null when unset; a caller that
     * unboxes the getter result into a boolean gets a NullPointerException on null.
     */
    @Schema(description = "是否开启图层")
    private Boolean openLayer;

    @Schema(description = "图层地址")
    private String layerUrl;

    @Schema(description = "经纬度类型")
    private String shapeType;

    @Schema(description = "经纬度类型")
    private String shapeTypeName;

    /**
     * Same rule as jobObjectTypeId: null is rejected on validation, an empty string is not.
     */
    @Schema(description = "业务类型id")
    @NotNull(message = "业务类型id不能为空")
    private String businessTypeId;

    @Schema(description = "业务类型名称")
    private String businessTypeName;

    /**
     * Each of the three lists below may be null or empty on its own, and equals treats a null list
     * and an empty list as different.
     */
    @Schema(description = "表单信息")
    private List<CustomFormDTO> forms;

    @Schema(description = "巡检项信息")
    private List<PatrolStandardInfoDTO> standards;

    @Schema(description = "子对象类型列表")
    private List<JobObjectSubTypeDTO> jobObjectSubTypes;

public String getJobObjectTypeId() {
return this.jobObjectTypeId;
}

public String getJobObjectTypeName() {
return this.jobObjectTypeName;
}

public String getFromCode() {
return this.fromCode;
}

public Boolean getOpenLayer() {
return this.openLayer;
}

public String getLayerUrl() {
return this.layerUrl;
}

public String getShapeType() {
return this.shapeType;
}

public String getShapeTypeName() {
return this.shapeTypeName;
}

public String getBusinessTypeId() {
return this.businessTypeId;
}

public String getBusinessTypeName() {
return this.businessTypeName;
}

public List<CustomFormDTO> getForms() {
return this.forms;
}

public List<PatrolStandardInfoDTO> getStandards() {
return this.standards;
}

public List<JobObjectSubTypeDTO> getJobObjectSubTypes() {
return this.jobObjectSubTypes;
}

public void setJobObjectTypeId(String jobObjectTypeId) {
this.jobObjectTypeId = jobObjectTypeId;
}

public void setJobObjectTypeName(String jobObjectTypeName) {
this.jobObjectTypeName = jobObjectTypeName;
}

public void setFromCode(String fromCode) {
this.fromCode = fromCode;
}

public void setOpenLayer(Boolean openLayer) {
this.openLayer = openLayer;
}

public void setLayerUrl(String layerUrl) {
this.layerUrl = layerUrl;
}

public void setShapeType(String shapeType) {
this.shapeType = shapeType;
}

public void setShapeTypeName(String shapeTypeName) {
this.shapeTypeName = shapeTypeName;
}

public void setBusinessTypeId(String businessTypeId) {
this.businessTypeId = businessTypeId;
}

public void setBusinessTypeName(String businessTypeName) {
this.businessTypeName = businessTypeName;
}

/**
 * Stores the caller's list itself, so later additions or removals by the caller are seen through
 * getForms and change equals and hashCode results.
 */
public void setForms(List<CustomFormDTO> forms) {
this.forms = forms;
}

public void setStandards(List<PatrolStandardInfoDTO> standards) {
this.standards = standards;
}

public void setJobObjectSubTypes(List<JobObjectSubTypeDTO> jobObjectSubTypes) {
this.jobObjectSubTypes = jobObjectSubTypes;
}

@Override
public boolean equals(Object o) {
// Identity shortcut: the same instance is always equal without reading any field.
if (o == this) return true;
if (!(o instanceof JobObjectTypeFormAndStandardInfoDTO)) return false;
final JobObjectTypeFormAndStandardInfoDTO other = (JobObjectTypeFormAndStandardInfoDTO) o;
// canEqual is asked of the other object so that a subclass overriding canEqual can refuse equality
// with this class, which keeps equals symmetric across the hierarchy.
if (!other.canEqual(this)) return false;
// openLayer is compared first, ahead of the declared field order; the order only decides which
// mismatch ends the check early, not the result.
final Object this$openLayer = this.getOpenLayer();
final Object other$openLayer = other.getOpenLayer();
// Null-safe pattern used for every field: two nulls match, a null against a value fails, otherwise
// the field's own equals decides.
if (this$openLayer == null ? other$openLayer != null : !this$openLayer.equals(other$openLayer))
return false;
final Object this$jobObjectTypeId = this.getJobObjectTypeId();
final Object other$jobObjectTypeId = other.getJobObjectTypeId();
if (this$jobObjectTypeId == null ? other$jobObjectTypeId != null : !this$jobObjectTypeId.equals(other$jobObjectTypeId))
return false;
final Object this$jobObjectTypeName = this.getJobObjectTypeName();
final Object other$jobObjectTypeName = other.getJobObjectTypeName();
if (this$jobObjectTypeName == null ? other$jobObjectTypeName != null : !this$jobObjectTypeName.equals(other$jobObjectTypeName))
return false;
final Object this$fromCode = this.getFromCode();
final Object other$fromCode = other.getFromCode();
if (this$fromCode == null ? other$fromCode != null : !this$fromCode.equals(other$fromCode))
return false;
final Object this$layerUrl = this.getLayerUrl();
final Object other$layerUrl = other.getLayerUrl();
if (this$layerUrl == null ? other$layerUrl != null : !this$layerUrl.equals(other$layerUrl))
return false;
final Object this$shapeType = this.getShapeType();
final Object other$shapeType = other.getShapeType();
if (this$shapeType == null ? other$shapeType != null : !this$shapeType.equals(other$shapeType))
return false;
final Object this$shapeTypeName = this.getShapeTypeName();
final Object other$shapeTypeName = other.getShapeTypeName();
if (this$shapeTypeName == null ? other$shapeTypeName != null : !this$shapeTypeName.equals(other$shapeTypeName))
return false;
final Object this$businessTypeId = this.getBusinessTypeId();
final Object other$businessTypeId = other.getBusinessTypeId();
if (this$businessTypeId == null ? other$businessTypeId != null : !this$businessTypeId.equals(other$businessTypeId))
return false;
final Object this$businessTypeName = this.getBusinessTypeName();
final Object other$businessTypeName = other.getBusinessTypeName();
if (this$businessTypeName == null ? other$businessTypeName != null : !this$businessTypeName.equals(other$businessTypeName))
return false;
final Object this$forms = this.getForms();
final Object other$forms = other.getForms();
// List.equals compares element by element in order, so the same forms in a different order make
// the objects unequal, and each element pair is judged by CustomFormDTO.equals.
if (this$forms == null ? other$forms != null : !this$forms.equals(other$forms))
return false;
final Object this$standards = this.getStandards();
final Object other$standards = other.getStandards();
if (this$standards == null ? other$standards != null : !this$standards.equals(other$standards))
return false;
final Object this$jobObjectSubTypes = this.getJobObjectSubTypes();
final Object other$jobObjectSubTypes = other.getJobObjectSubTypes();
if (this$jobObjectSubTypes == null ? other$jobObjectSubTypes != null : !this$jobObjectSubTypes.equals(other$jobObjectSubTypes))
return false;
return true;
}

protected boolean canEqual(Object other) {
return other instanceof JobObjectTypeFormAndStandardInfoDTO;
}

@Override
public int hashCode() {
// Each field is folded in as result * 59 plus its hash, with a null field adding 43; starting from
// 1 with openLayer null, the first step gives 1 * 59 + 43 = 102.
final int PRIME = 59;
int result = 1;
final Object $openLayer = this.getOpenLayer();
// Fields are folded in the same order equals compares them, so objects equal under equals get the
// same hash; int overflow wraps silently.
result = result * PRIME + ($openLayer == null ? 43 : $openLayer.hashCode());
final Object $jobObjectTypeId = this.getJobObjectTypeId();
result = result * PRIME + ($jobObjectTypeId == null ? 43 : $jobObjectTypeId.hashCode());
final Object $jobObjectTypeName = this.getJobObjectTypeName();
result = result * PRIME + ($jobObjectTypeName == null ? 43 : $jobObjectTypeName.hashCode());
final Object $fromCode = this.getFromCode();
result = result * PRIME + ($fromCode == null ? 43 : $fromCode.hashCode());
final Object $layerUrl = this.getLayerUrl();
result = result * PRIME + ($layerUrl == null ? 43 : $layerUrl.hashCode());
final Object $shapeType = this.getShapeType();
result = result * PRIME + ($shapeType == null ? 43 : $shapeType.hashCode());
final Object $shapeTypeName = this.getShapeTypeName();
result = result * PRIME + ($shapeTypeName == null ? 43 : $shapeTypeName.hashCode());
final Object $businessTypeId = this.getBusinessTypeId();
result = result * PRIME + ($businessTypeId == null ? 43 : $businessTypeId.hashCode());
final Object $businessTypeName = this.getBusinessTypeName();
result = result * PRIME + ($businessTypeName == null ? 43 : $businessTypeName.hashCode());
final Object $forms = this.getForms();
// Hashing a list hashes every element, so the cost grows with list size, and changing a list after
// the object is placed in a HashSet or HashMap changes its hash and can strand the entry.
result = result * PRIME + ($forms == null ? 43 : $forms.hashCode());
final Object $standards = this.getStandards();
result = result * PRIME + ($standards == null ? 43 : $standards.hashCode());
final Object $jobObjectSubTypes = this.getJobObjectSubTypes();
result = result * PRIME + ($jobObjectSubTypes == null ? 43 : $jobObjectSubTypes.hashCode());
return result;
}

@Override
public String toString() {
    // Lists print through their own toString and null fields print as "null", so the full nested
    // form and standard contents appear in the output.
    return "JobObjectTypeFormAndStandardInfoDTO(jobObjectTypeId=" + this.getJobObjectTypeId() + ", jobObjectTypeName=" + this.getJobObjectTypeName() + ", fromCode=" + this.getFromCode() + ", openLayer=" + this.getOpenLayer() + ", layerUrl=" + this.getLayerUrl() + ", shapeType=" + this.getShapeType() + ", shapeTypeName=" + this.getShapeTypeName() + ", businessTypeId=" + this.getBusinessTypeId() + ", businessTypeName=" + this.getBusinessTypeName() + ", forms=" + this.getForms() + ", standards=" + this.getStandards() + ", jobObjectSubTypes=" + this.getJobObjectSubTypes() + ")";
}
}
