/*
 * Holds the editable attributes of a patrol task record: name, business type, area and division,
 * start and end times, validity period and permanence flag, target objects, supervising
 * organisation, user and phone, patrol staff, a minimum patrol duration with its unit, road ids
 * and the kind of object binding. It extends AbstractBaseTenantDTO with itself as the type
 * argument. However, equals, hashCode and toString here read only the nineteen fields declared in
 * this class. Setters store references as given and getters return them, so the lists are shared
 * with whoever passed them in.
 */
package com.valdanix.zhsw.xcgl.dto.request.patrol.task;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.plan.TaskConfigObjectDetailDTO;
import com.valdanix.zhsw.xcgl.dto.response.patrol.task.PatrolStaffDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

public class PatrolTaskRecordUpdateDTO extends AbstractBaseTenantDTO<PatrolTaskRecordUpdateDTO> {
    @Schema(description = "业务类型id")
    private String businessTypeId;

    @Schema(description = "任务名称")
    private String name;

    @Schema(description = "巡检区域id")
    private String inspectionArea;
    @Schema(description = "行政区划Id")
    private String divisionId;
    @Schema(description = "开始时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime startTime;
    @Schema(description = "结束时间")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime endTime;
    /**
     * Integer wrappers rather than primitives, so an absent value stays null and hashCode counts
     * it as 43 instead of 0.
     */
    @Schema(description = "有效期")
    private Integer effectiveDuration;
    /**
     * This unit is a numeric code, while minPatrolDurationUnit below is text; the two are not
     * interchangeable.
     */
    @Schema(description = "有效期单位")
    private Integer effectiveDurationUnit;
    /**
     * An Integer flag rather than a Boolean; this class places no limit on which values it may
     * take.
     */
    @Schema(description = "是否永久")
    private Integer isPermanent;
    @Schema(description = "备注")
    private String remark;
    /**
     * List order counts in equals and hashCode: the same objects in a different order make two
     * DTOs unequal.
     */
    @Schema(description = "作业对象信息")
    private List<TaskConfigObjectDetailDTO> objectInfos;

    @Schema(description = "组织机构id")
    private String orgId;

    @Schema(description = "监督人员id")
    private String userId;

    @Schema(description = "联系方式")
    private String phone;

    /**
     * Held by reference, so adding to the caller's list later also changes this DTO and its hash.
     */
    @Schema(description = "巡查人员列表")
    private List<PatrolStaffDTO> staffs;

    /**
     * Paired with minPatrolDurationUnit; the number has no meaning without it, and neither is
     * checked against the other here.
     */
    @Schema(description = "最低巡查时长")
    private Integer minPatrolDuration;

    /**
     * The schema lists minutes, hours or days as the units, but the field is free text and no
     * value is checked here.
     */
    @Schema(description = "巡查时长单位 枚举：分钟/小时/天")
    private String minPatrolDurationUnit;

    /**
     * A List, so duplicates and order are kept, and both affect equality.
     */
    @Schema(description = "所属道路Ids")
    private List<String> roadIds;

    /**
     * The schema names two kinds, a single object or an object set. The value is free text and is
     * not checked against objectInfos.
     */
    @Schema(description = "绑定对象类型：对象、对象集")
    private String bindObjectType;

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public String getName() {
        return name;
    }

    public String getInspectionArea() {
        return inspectionArea;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public Integer getEffectiveDuration() {
        return effectiveDuration;
    }

    public Integer getEffectiveDurationUnit() {
        return effectiveDurationUnit;
    }

    public Integer getIsPermanent() {
        return isPermanent;
    }

    public String getRemark() {
        return remark;
    }

    public List<TaskConfigObjectDetailDTO> getObjectInfos() {
        return objectInfos;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public List<PatrolStaffDTO> getStaffs() {
        return staffs;
    }

    public Integer getMinPatrolDuration() {
        return minPatrolDuration;
    }

    public String getMinPatrolDurationUnit() {
        return minPatrolDurationUnit;
    }

    public List<String> getRoadIds() {
        return roadIds;
    }

    public String getBindObjectType() {
        return bindObjectType;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInspectionArea(String inspectionArea) {
        this.inspectionArea = inspectionArea;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setEffectiveDuration(Integer effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    public void setEffectiveDurationUnit(Integer effectiveDurationUnit) {
        this.effectiveDurationUnit = effectiveDurationUnit;
    }

    public void setIsPermanent(Integer isPermanent) {
        this.isPermanent = isPermanent;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setObjectInfos(List<TaskConfigObjectDetailDTO> objectInfos) {
        this.objectInfos = objectInfos;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStaffs(List<PatrolStaffDTO> staffs) {
        this.staffs = staffs;
    }

    public void setMinPatrolDuration(Integer minPatrolDuration) {
        this.minPatrolDuration = minPatrolDuration;
    }

    public void setMinPatrolDurationUnit(String minPatrolDurationUnit) {
        this.minPatrolDurationUnit = minPatrolDurationUnit;
    }

    public void setRoadIds(List<String> roadIds) {
        this.roadIds = roadIds;
    }

    public void setBindObjectType(String bindObjectType) {
        this.bindObjectType = bindObjectType;
    }

    /**
     * Checks the four Integer fields first, then the rest in declaration order, and returns at the
     * first difference; two nulls count as equal. The call to other.canEqual(this) keeps equality
     * symmetric if a subclass narrows it. Nothing from AbstractBaseTenantDTO is compared, so two
     * records that differ only in inherited state are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PatrolTaskRecordUpdateDTO)) return false;
        final PatrolTaskRecordUpdateDTO other = (PatrolTaskRecordUpdateDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$effectiveDuration = this.getEffectiveDuration();
        final Object other$effectiveDuration = other.getEffectiveDuration();
        if (this$effectiveDuration == null ? other$effectiveDuration != null : !this$effectiveDuration.equals(other$effectiveDuration))
            return false;
        final Object this$effectiveDurationUnit = this.getEffectiveDurationUnit();
        final Object other$effectiveDurationUnit = other.getEffectiveDurationUnit();
        if (this$effectiveDurationUnit == null ? other$effectiveDurationUnit != null : !this$effectiveDurationUnit.equals(other$effectiveDurationUnit))
            return false;
        final Object this$isPermanent = this.getIsPermanent();
        final Object other$isPermanent = other.getIsPermanent();
        if (this$isPermanent == null ? other$isPermanent != null : !this$isPermanent.equals(other$isPermanent))
            return false;
        final Object this$minPatrolDuration = this.getMinPatrolDuration();
        final Object other$minPatrolDuration = other.getMinPatrolDuration();
        if (this$minPatrolDuration == null ? other$minPatrolDuration != null : !this$minPatrolDuration.equals(other$minPatrolDuration))
            return false;
        final Object this$businessTypeId = this.getBusinessTypeId();
        final Object other$businessTypeId = other.getBusinessTypeId();
        if (this$businessTypeId == null ? other$businessTypeId != null : !this$businessTypeId.equals(other$businessTypeId))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$inspectionArea = this.getInspectionArea();
        final Object other$inspectionArea = other.getInspectionArea();
        if (this$inspectionArea == null ? other$inspectionArea != null : !this$inspectionArea.equals(other$inspectionArea))
            return false;
        final Object this$divisionId = this.getDivisionId();
        final Object other$divisionId = other.getDivisionId();
        if (this$divisionId == null ? other$divisionId != null : !this$divisionId.equals(other$divisionId))
            return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime))
            return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$objectInfos = this.getObjectInfos();
        final Object other$objectInfos = other.getObjectInfos();
        if (this$objectInfos == null ? other$objectInfos != null : !this$objectInfos.equals(other$objectInfos))
            return false;
        final Object this$orgId = this.getOrgId();
        final Object other$orgId = other.getOrgId();
        if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        final Object this$staffs = this.getStaffs();
        final Object other$staffs = other.getStaffs();
        if (this$staffs == null ? other$staffs != null : !this$staffs.equals(other$staffs)) return false;
        final Object this$minPatrolDurationUnit = this.getMinPatrolDurationUnit();
        final Object other$minPatrolDurationUnit = other.getMinPatrolDurationUnit();
        if (this$minPatrolDurationUnit == null ? other$minPatrolDurationUnit != null : !this$minPatrolDurationUnit.equals(other$minPatrolDurationUnit))
            return false;
        final Object this$roadIds = this.getRoadIds();
        final Object other$roadIds = other.getRoadIds();
        if (this$roadIds == null ? other$roadIds != null : !this$roadIds.equals(other$roadIds)) return false;
        final Object this$bindObjectType = this.getBindObjectType();
        final Object other$bindObjectType = other.getBindObjectType();
        if (this$bindObjectType == null ? other$bindObjectType != null : !this$bindObjectType.equals(other$bindObjectType))
            return false;
        return true;
    }

    /**
     * Accepts any instance of this class or a subclass; a subclass that adds fields would override
     * it to keep mixed comparisons false.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PatrolTaskRecordUpdateDTO;
    }

    /**
     * Uses the same field order as equals, so equal objects give equal hashes. Each step is result
     * times 59 plus the field's hash, or 43 for null. With effectiveDuration = 2 and everything
     * else null, the first step gives 1*59+2 = 61 and the next gives 61*59+43 = 3642. Over
     * nineteen fields the int overflows silently, which changes only the value.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $effectiveDuration = this.getEffectiveDuration();
        result = result * PRIME + ($effectiveDuration == null ? 43 : $effectiveDuration.hashCode());
        final Object $effectiveDurationUnit = this.getEffectiveDurationUnit();
        result = result * PRIME + ($effectiveDurationUnit == null ? 43 : $effectiveDurationUnit.hashCode());
        final Object $isPermanent = this.getIsPermanent();
        result = result * PRIME + ($isPermanent == null ? 43 : $isPermanent.hashCode());
        final Object $minPatrolDuration = this.getMinPatrolDuration();
        result = result * PRIME + ($minPatrolDuration == null ? 43 : $minPatrolDuration.hashCode());
        final Object $businessTypeId = this.getBusinessTypeId();
        result = result * PRIME + ($businessTypeId == null ? 43 : $businessTypeId.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $inspectionArea = this.getInspectionArea();
        result = result * PRIME + ($inspectionArea == null ? 43 : $inspectionArea.hashCode());
        final Object $divisionId = this.getDivisionId();
        result = result * PRIME + ($divisionId == null ? 43 : $divisionId.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $objectInfos = this.getObjectInfos();
        result = result * PRIME + ($objectInfos == null ? 43 : $objectInfos.hashCode());
        final Object $orgId = this.getOrgId();
        result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final Object $staffs = this.getStaffs();
        result = result * PRIME + ($staffs == null ? 43 : $staffs.hashCode());
        final Object $minPatrolDurationUnit = this.getMinPatrolDurationUnit();
        result = result * PRIME + ($minPatrolDurationUnit == null ? 43 : $minPatrolDurationUnit.hashCode());
        final Object $roadIds = this.getRoadIds();
        result = result * PRIME + ($roadIds == null ? 43 : $roadIds.hashCode());
        final Object $bindObjectType = this.getBindObjectType();
        result = result * PRIME + ($bindObjectType == null ? 43 : $bindObjectType.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, which differs from the comparison order above. Nested
     * DTO lists print through their own toString, and inherited fields are not shown.
     */
    @Override
    public String toString() {
        return "PatrolTaskRecordUpdateDTO(businessTypeId=" + this.getBusinessTypeId() + ", name=" + this.getName() + ", inspectionArea=" + this.getInspectionArea() + ", divisionId=" + this.getDivisionId() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", effectiveDuration=" + this.getEffectiveDuration() + ", effectiveDurationUnit=" + this.getEffectiveDurationUnit() + ", isPermanent=" + this.getIsPermanent() + ", remark=" + this.getRemark() + ", objectInfos=" + this.getObjectInfos() + ", orgId=" + this.getOrgId() + ", userId=" + this.getUserId() + ", phone=" + this.getPhone() + ", staffs=" + this.getStaffs() + ", minPatrolDuration=" + this.getMinPatrolDuration() + ", minPatrolDurationUnit=" + this.getMinPatrolDurationUnit() + ", roadIds=" + this.getRoadIds() + ", bindObjectType=" + this.getBindObjectType() + ")";
    }
}
