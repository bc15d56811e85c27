/*
 * Describes one job object type with its business type, layer settings and a single bound form,
 * plus the custom forms and job objects that belong to it, along with a record id and tenant id.
 * It is a plain mutable bean: values arrive through setters or binding and leave through getters.
 * Its equals, hashCode and toString each read all fifteen fields through those getters, so a new
 * field must be added to all three. Three fields carry @NotNull, enforced only when a validator
 * runs, and the list fields are kept and handed out by reference.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.config;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Compared with JobObjectTypeFormAndStandardInfoDTO it adds a record id, a tenant id and one form
 * reference, and holds job objects instead of patrol standards and sub-types.
 */
public class JobObjectTypeFormInfoDTO {

    /**
     * id and tenantId take part in equals and hashCode, so two objects with the same content but
     * different ids or tenants are unequal.
     */
    @Schema(description = "id")
    private String id;

    @Schema(description = "租户id")
    private String tenantId;

    @Schema(description = "作业对象类型id")
    @NotNull(message = "作业对象类型id不能为空")
    private String jobObjectTypeId;

    @Schema(description = "作业对象类型id")
    private String jobObjectTypeName;

    @Schema(description = "作业对象类型来源类型编码")
    private String fromCode;

    /**
     * Boxed Boolean with three states, true, false and null when unset; unboxing a null getter
     * result into a boolean throws NullPointerException.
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
     * Same rule as jobObjectTypeId: null fails validation, an empty string passes.
     */
    @Schema(description = "业务类型id")
    @NotNull(message = "业务类型id不能为空")
    private String businessTypeId;

    @Schema(description = "业务类型名称")
    private String businessTypeName;

    /**
     * Only formId is required among the form fields; formName and the forms list are unchecked, so
     * a validated object can carry a formId with a null forms list.
     */
    @Schema(description = "表单id")
    @NotNull(message = "表单不能为空")
    private String formId;

    @Schema(description = "表单名称")
    private String formName;

    @Schema(description = "表单信息")
    private List<CustomFormDTO> forms;

    /**
     * May be null or empty; equals treats those two cases as different values.
     */
    @Schema(description = "作业对象信息")
    private List<JobObjectInfoDTO> jobObjects;

public String getId() {
return this.id;
}

public String getTenantId() {
return this.tenantId;
}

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

public String getFormId() {
return this.formId;
}

public String getFormName() {
return this.formName;
}

public List<CustomFormDTO> getForms() {
return this.forms;
}

public List<JobObjectInfoDTO> getJobObjects() {
return this.jobObjects;
}

public void setId(String id) {
this.id = id;
}

public void setTenantId(String tenantId) {
this.tenantId = tenantId;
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

public void setFormId(String formId) {
this.formId = formId;
}

public void setFormName(String formName) {
this.formName = formName;
}

public void setForms(List<CustomFormDTO> forms) {
this.forms = forms;
}

/**
 * Keeps the caller's list itself, so later changes by the caller show through getJobObjects and
 * alter equals and hashCode results.
 */
public void setJobObjects(List<JobObjectInfoDTO> jobObjects) {
this.jobObjects = jobObjects;
}

@Override
public boolean equals(Object o) {
// The same instance is always equal, with no field read.
if (o == this) return true;
if (!(o instanceof JobObjectTypeFormInfoDTO)) return false;
final JobObjectTypeFormInfoDTO other = (JobObjectTypeFormInfoDTO) o;
// Asking the other object's canEqual lets a subclass that overrides it refuse equality with this
// class, keeping equals symmetric in both directions.
if (!other.canEqual(this)) return false;
// openLayer is checked before the declared field order; order only affects which mismatch returns
// false first, never the outcome.
final Object this$openLayer = this.getOpenLayer();
final Object other$openLayer = other.getOpenLayer();
// Null-safe check repeated for every field: both null matches, one null fails, otherwise the
// field's equals decides.
if (this$openLayer == null ? other$openLayer != null : !this$openLayer.equals(other$openLayer))
return false;
final Object this$id = this.getId();
final Object other$id = other.getId();
// Same null-safe check as above written on one line; the id comparison runs before any business
// field.
if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
final Object this$tenantId = this.getTenantId();
final Object other$tenantId = other.getTenantId();
if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) return false;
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
final Object this$formId = this.getFormId();
final Object other$formId = other.getFormId();
if (this$formId == null ? other$formId != null : !this$formId.equals(other$formId)) return false;
final Object this$formName = this.getFormName();
final Object other$formName = other.getFormName();
if (this$formName == null ? other$formName != null : !this$formName.equals(other$formName)) return false;
final Object this$forms = this.getForms();
final Object other$forms = other.getForms();
// List.equals matches elements pairwise in order, so the same forms reordered count as different,
// and each pair is judged by CustomFormDTO.equals.
if (this$forms == null ? other$forms != null : !this$forms.equals(other$forms)) return false;
final Object this$jobObjects = this.getJobObjects();
final Object other$jobObjects = other.getJobObjects();
if (this$jobObjects == null ? other$jobObjects != null : !this$jobObjects.equals(other$jobObjects))
return false;
return true;
}

protected boolean canEqual(Object other) {
return other instanceof JobObjectTypeFormInfoDTO;
}

@Override
public int hashCode() {
// Hash starts at 1 and for each field becomes result * 59 plus the field's hash, or plus 43 for
// null; with openLayer and id both null, two steps give (1 * 59 + 43) * 59 + 43 = 6061.
final int PRIME = 59;
int result = 1;
final Object $openLayer = this.getOpenLayer();
// Fields are folded in the same order equals compares them, so equal objects get equal hashes; int
// overflow wraps without error.
result = result * PRIME + ($openLayer == null ? 43 : $openLayer.hashCode());
final Object $id = this.getId();
result = result * PRIME + ($id == null ? 43 : $id.hashCode());
final Object $tenantId = this.getTenantId();
result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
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
final Object $formId = this.getFormId();
result = result * PRIME + ($formId == null ? 43 : $formId.hashCode());
final Object $formName = this.getFormName();
result = result * PRIME + ($formName == null ? 43 : $formName.hashCode());
final Object $forms = this.getForms();
result = result * PRIME + ($forms == null ? 43 : $forms.hashCode());
final Object $jobObjects = this.getJobObjects();
// Hashing the list visits every job object, so cost grows with its size, and changing the list
// while the object sits in a HashSet or HashMap key changes its hash and can strand the entry.
result = result * PRIME + ($jobObjects == null ? 43 : $jobObjects.hashCode());
return result;
}

@Override
public String toString() {
    // tenantId and id are printed along with every field; lists use their own toString and null
    // fields print as "null".
    return "JobObjectTypeFormInfoDTO(id=" + this.getId() + ", tenantId=" + this.getTenantId() + ", jobObjectTypeId=" + this.getJobObjectTypeId() + ", jobObjectTypeName=" + this.getJobObjectTypeName() + ", fromCode=" + this.getFromCode() + ", openLayer=" + this.getOpenLayer() + ", layerUrl=" + this.getLayerUrl() + ", shapeType=" + this.getShapeType() + ", shapeTypeName=" + this.getShapeTypeName() + ", businessTypeId=" + this.getBusinessTypeId() + ", businessTypeName=" + this.getBusinessTypeName() + ", formId=" + this.getFormId() + ", formName=" + this.getFormName() + ", forms=" + this.getForms() + ", jobObjects=" + this.getJobObjects() + ")";
}
}
