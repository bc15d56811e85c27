/*
 * Holds the detail of one task configuration's object group: the object subtype, its job objects
 * and their ids, linked forms, standards and configs, the deviation and coverage thresholds, job
 * mode and method, object sets, road ids and sub-types. Callers fill it through the setters and
 * read it through the getters, which hand over the stored references directly. equals, hashCode
 * and toString are written out by hand and cover only the eleven fields from id to
 * coverComplianceValue. The six fields jobModel, method, jobObjectSet, jobObjectSetIds, roadIds
 * and jobObjectSubTypes take no part in them.
 */
package com.valdanix.zhsw.xcgl.dto.response.patrol.plan;

import com.valdanix.zhsw.xcgl.dto.response.patrol.config.JobObjectInfoDTO;

import com.valdanix.zhsw.xcgl.dto.response.patrol.config.CustomFormInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.PatrolConfigInfoDTO;
import com.valdanix.zhsw.xcgl.dto.request.patrol.config.PatrolStandardInfoDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import com.valdanix.zhsw.xcgl.dto.response.patrol.config.PatrolJobObjectSetInfoDTO;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class TaskConfigObjectDetailDTO {

    private String id;

    @Schema(description = "任务配置id")
    private String taskConfigId;

    @Schema(description = "作业对象小类id")
    private String jobObjectTypeId;

    @Schema(description = "作业对象小类名称")
    private String jobObjectTypeName;

    @Schema(description = "作业对象")
    private List<JobObjectInfoDTO> jobObject;

    /**
     * This list is set separately from jobObject, and nothing in this class keeps the two in step.
     */
    @Schema(description = "作业对象ids(适配app)")
    private List<String> jobObjectIds;

    @Schema(description = "表单信息")
    private List<CustomFormInfoDTO> customForms;

    @Schema(description = "配置项信息")
    private List<PatrolStandardInfoDTO> customStandards;

    @Schema(description = "配置项配置信息")
    private List<PatrolConfigInfoDTO> customConfigs;

    /**
     * As a boxed Double it may be null, and equals compares it with Double.equals. So two NaN
     * values count as equal, while 0.0 and -0.0 do not.
     */
    @Schema(description = "偏离范围")
    private Double deviationDistance;

    /**
     * BigDecimal equality is scale-sensitive, so values of 1.0 and 1.00 make two otherwise
     * identical instances unequal and usually give different hash codes.
     */
    @Schema(description = "覆盖率达标值")
    private BigDecimal coverComplianceValue;

    /**
     * This field is excluded from equals, hashCode and toString, like every field declared after
     * it.
     */
    @Schema(description = "作业模式")
    private Integer jobModel;

    @Schema(description = "作业方式")
    private String method;

    @Schema(description = "作业对象集合")
    private List<PatrolJobObjectSetInfoDTO> jobObjectSet;

    @Schema(description = "作业对象集合ids")
    private List<String> jobObjectSetIds;

    /**
     * As a Set, repeated road ids collapse into one entry.
     */
    @Schema(description = "路段ids")
    private Set<String> roadIds;

    @Schema(description = "子对象大类")
    private List<TaskConfigObjectSubTypeDTO> jobObjectSubTypes;

    /**
     * Accessors read and write the field directly without copying. A caller that changes a
     * returned list or set therefore changes this object's state too.
     */
    public Integer getJobModel () {
        return this.jobModel;
    }

    public void setJobModel (Integer jobModel) {
        this.jobModel = jobModel;
    }

    public String getMethod () {
        return this.method;
    }

    public void setMethod (String method) {
        this.method = method;
    }

    public List<PatrolJobObjectSetInfoDTO> getJobObjectSet () {
        return this.jobObjectSet;
    }

    public void setJobObjectSet (List<PatrolJobObjectSetInfoDTO> jobObjectSet) {
        this.jobObjectSet = jobObjectSet;
    }

    public List<String> getJobObjectSetIds () {
        return this.jobObjectSetIds;
    }

    public void setJobObjectSetIds (List<String> jobObjectSetIds) {
        this.jobObjectSetIds = jobObjectSetIds;
    }

    public Set<String> getRoadIds () {
        return this.roadIds;
    }

    public void setRoadIds (Set<String> roadIds) {
        this.roadIds = roadIds;
    }

    public List<TaskConfigObjectSubTypeDTO> getJobObjectSubTypes () {
        return this.jobObjectSubTypes;
    }

    public void setJobObjectSubTypes (List<TaskConfigObjectSubTypeDTO> jobObjectSubTypes) {
        this.jobObjectSubTypes = jobObjectSubTypes;
    }

    public String getId () {
        return this.id;
    }

    public String getTaskConfigId () {
        return this.taskConfigId;
    }

    public String getJobObjectTypeId () {
        return this.jobObjectTypeId;
    }

    public String getJobObjectTypeName () {
        return this.jobObjectTypeName;
    }

    public List<JobObjectInfoDTO> getJobObject () {
        return this.jobObject;
    }

    public List<String> getJobObjectIds () {
        return this.jobObjectIds;
    }

    public List<CustomFormInfoDTO> getCustomForms () {
        return this.customForms;
    }

    public List<PatrolStandardInfoDTO> getCustomStandards () {
        return this.customStandards;
    }

    public List<PatrolConfigInfoDTO> getCustomConfigs () {
        return this.customConfigs;
    }

    public Double getDeviationDistance () {
        return this.deviationDistance;
    }

    public BigDecimal getCoverComplianceValue () {
        return this.coverComplianceValue;
    }

    public void setId (String id) {
        this.id = id;
    }

    public void setTaskConfigId (String taskConfigId) {
        this.taskConfigId = taskConfigId;
    }

    public void setJobObjectTypeId (String jobObjectTypeId) {
        this.jobObjectTypeId = jobObjectTypeId;
    }

    public void setJobObjectTypeName (String jobObjectTypeName) {
        this.jobObjectTypeName = jobObjectTypeName;
    }

    public void setJobObject (List<JobObjectInfoDTO> jobObject) {
        this.jobObject = jobObject;
    }

    public void setJobObjectIds (List<String> jobObjectIds) {
        this.jobObjectIds = jobObjectIds;
    }

    public void setCustomForms (List<CustomFormInfoDTO> customForms) {
        this.customForms = customForms;
    }

    public void setCustomStandards (List<PatrolStandardInfoDTO> customStandards) {
        this.customStandards = customStandards;
    }

    public void setCustomConfigs (List<PatrolConfigInfoDTO> customConfigs) {
        this.customConfigs = customConfigs;
    }

    public void setDeviationDistance (Double deviationDistance) {
        this.deviationDistance = deviationDistance;
    }

    public void setCoverComplianceValue (BigDecimal coverComplianceValue) {
        this.coverComplianceValue = coverComplianceValue;
    }

    /**
     * Returns true at once for the same instance. It then requires a TaskConfigObjectDetailDTO and
     * checks that the other side's canEqual accepts this. Only after that does it compare the
     * eleven covered fields one by one, stopping at the first mismatch.
     */
    public boolean equals (final Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskConfigObjectDetailDTO)) return false;
        final TaskConfigObjectDetailDTO other = (TaskConfigObjectDetailDTO) o;
        // This asks the other object, not this one, so a subclass that narrows canEqual makes
        // equality fail in both directions and keeps it symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$deviationDistance = this.getDeviationDistance();
        final Object other$deviationDistance = other.getDeviationDistance();
        // Null-safe check: two nulls match, exactly one null fails, otherwise the field's own
        // equals decides. Every following field uses the same pattern.
        if (this$deviationDistance == null ? other$deviationDistance != null : !this$deviationDistance.equals(other$deviationDistance))
            return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$taskConfigId = this.getTaskConfigId();
        final Object other$taskConfigId = other.getTaskConfigId();
        if (this$taskConfigId == null ? other$taskConfigId != null : !this$taskConfigId.equals(other$taskConfigId))
            return false;
        final Object this$jobObjectTypeId = this.getJobObjectTypeId();
        final Object other$jobObjectTypeId = other.getJobObjectTypeId();
        if (this$jobObjectTypeId == null ? other$jobObjectTypeId != null : !this$jobObjectTypeId.equals(other$jobObjectTypeId))
            return false;
        final Object this$jobObjectTypeName = this.getJobObjectTypeName();
        final Object other$jobObjectTypeName = other.getJobObjectTypeName();
        if (this$jobObjectTypeName == null ? other$jobObjectTypeName != null : !this$jobObjectTypeName.equals(other$jobObjectTypeName))
            return false;
        final Object this$jobObject = this.getJobObject();
        final Object other$jobObject = other.getJobObject();
        // List equality is element by element and order-sensitive. The same job objects in a
        // different order make the instances unequal, and the result depends on the element type's
        // equals.
        if (this$jobObject == null ? other$jobObject != null : !this$jobObject.equals(other$jobObject)) return false;
        final Object this$jobObjectIds = this.getJobObjectIds();
        final Object other$jobObjectIds = other.getJobObjectIds();
        if (this$jobObjectIds == null ? other$jobObjectIds != null : !this$jobObjectIds.equals(other$jobObjectIds))
            return false;
        final Object this$customForms = this.getCustomForms();
        final Object other$customForms = other.getCustomForms();
        if (this$customForms == null ? other$customForms != null : !this$customForms.equals(other$customForms))
            return false;
        final Object this$customStandards = this.getCustomStandards();
        final Object other$customStandards = other.getCustomStandards();
        if (this$customStandards == null ? other$customStandards != null : !this$customStandards.equals(other$customStandards))
            return false;
        final Object this$customConfigs = this.getCustomConfigs();
        final Object other$customConfigs = other.getCustomConfigs();
        if (this$customConfigs == null ? other$customConfigs != null : !this$customConfigs.equals(other$customConfigs))
            return false;
        final Object this$coverComplianceValue = this.getCoverComplianceValue();
        final Object other$coverComplianceValue = other.getCoverComplianceValue();
        if (this$coverComplianceValue == null ? other$coverComplianceValue != null : !this$coverComplianceValue.equals(other$coverComplianceValue))
            return false;
        // Reached only when all eleven covered fields matched, so instances differing only in
        // jobModel, method, object sets, road ids or sub-types compare equal.
        return true;
    }

    /**
     * A subclass that adds state can override this to refuse equality with plain instances of this
     * class.
     */
    protected boolean canEqual (final Object other) {
        return other instanceof TaskConfigObjectDetailDTO;
    }

    /**
     * Starts at 1 and, for each field in the same order equals uses, multiplies by 59 and adds
     * that field's hash, or 43 when it is null. Int overflow simply wraps. With every field null,
     * the first step gives 1*59+43 = 102 and the second gives 102*59+43 = 6061. Because it hashes
     * the same eleven fields equals compares, equal instances always get equal hashes.
     */
    public int hashCode () {
        final int PRIME = 59;
        int result = 1;
        final Object $deviationDistance = this.getDeviationDistance();
        result = result * PRIME + ($deviationDistance == null ? 43 : $deviationDistance.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $taskConfigId = this.getTaskConfigId();
        result = result * PRIME + ($taskConfigId == null ? 43 : $taskConfigId.hashCode());
        final Object $jobObjectTypeId = this.getJobObjectTypeId();
        result = result * PRIME + ($jobObjectTypeId == null ? 43 : $jobObjectTypeId.hashCode());
        final Object $jobObjectTypeName = this.getJobObjectTypeName();
        result = result * PRIME + ($jobObjectTypeName == null ? 43 : $jobObjectTypeName.hashCode());
        final Object $jobObject = this.getJobObject();
        result = result * PRIME + ($jobObject == null ? 43 : $jobObject.hashCode());
        final Object $jobObjectIds = this.getJobObjectIds();
        result = result * PRIME + ($jobObjectIds == null ? 43 : $jobObjectIds.hashCode());
        final Object $customForms = this.getCustomForms();
        result = result * PRIME + ($customForms == null ? 43 : $customForms.hashCode());
        final Object $customStandards = this.getCustomStandards();
        result = result * PRIME + ($customStandards == null ? 43 : $customStandards.hashCode());
        final Object $customConfigs = this.getCustomConfigs();
        result = result * PRIME + ($customConfigs == null ? 43 : $customConfigs.hashCode());
        final Object $coverComplianceValue = this.getCoverComplianceValue();
        result = result * PRIME + ($coverComplianceValue == null ? 43 : $coverComplianceValue.hashCode());
        return result;
    }

    /**
     * Prints the same eleven fields through string concatenation, so null fields appear as the
     * text null and lists print their elements' toString. The six excluded fields never appear in
     * log output.
     */
    public String toString () {
        return "TaskConfigObjectDetailDTO(id=" + this.getId() + ", taskConfigId=" + this.getTaskConfigId() + ", jobObjectTypeId=" + this.getJobObjectTypeId() + ", jobObjectTypeName=" + this.getJobObjectTypeName() + ", jobObject=" + this.getJobObject() + ", jobObjectIds=" + this.getJobObjectIds() + ", customForms=" + this.getCustomForms() + ", customStandards=" + this.getCustomStandards() + ", customConfigs=" + this.getCustomConfigs() + ", deviationDistance=" + this.getDeviationDistance() + ", coverComplianceValue=" + this.getCoverComplianceValue() + ")";
    }
}
