/*
 * Holds one work record as a mutable bean that Jackson turns to and from JSON: a flat set of text,
 * number, decimal and time fields plus three nested lists of entry records. Jackson reads and
 * writes the date as yyyy-MM-dd and the operation time as yyyy-MM-dd HH:mm:ss, set by annotations
 * on both the fields and the setters. Swagger schema annotations label each field for the API
 * docs. The class does no checking. equals, hashCode and toString read every field through its
 * getter, so a subclass that overrides a getter changes what all three see.
 */
package com.valdanix.zhsw.xcgl.dto.custom;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.cloud.vfs.lite.base.dto.AbstractBaseTenantDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 巡查养护工作记录
 */
public class MaintainInspectionWorkDTO extends AbstractBaseTenantDTO<MaintainInspectionWorkDTO> {
	/**
	 * Class notes: equals and hashCode compare every field declared here and nothing inherited
	 * from AbstractBaseTenantDTO, so two records with different tenant or id values but the same
	 * fields here count as equal. Keep equals, hashCode and toString in step when adding a field.
	 */
	@Schema(description = "任务编码")
    private String taskCode;

    /**
     * Like taskCode, this is free text that no code here checks or limits, and it takes part in
     * equals and hashCode like every other field declared here.
     */
    @Schema(description = "任务名称")
    private String taskName;

    /**
     * 业务类型
     */
    @Schema(description = "业务类型id")
    private String businessTypeId;
    /**
     * Display name paired with businessTypeId. Only the id/name pairing is set by this class;
     * filling the name is up to whoever builds the record.
     */
    @Schema(description = "业务类型")
    private String businessTypeName;

    /**
     * 养护单位
     */
    @Schema(description = "养护单位")
    private String maintainUnitId;
    /**
     * This field carries the same Swagger description text as maintainUnitId, so the API docs show
     * two entries with one label and only the JSON property names tell them apart. Nothing here
     * keeps the name in step with the id.
     */
    @Schema(description = "养护单位")
    private String maintainUnitName;

    /**
     * 日期
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private LocalDate date;

    /**
     * 天气
     */
    @Schema(description = "天气")
    private String weather;
    /**
     * Text form of weather, kept as a separate field. Both fields take part in equals.
     */
    @Schema(description = "天气")
    private String weatherStr;

    /**
     * 星期
     */
    @Schema(description = "星期")
    private String week;

    /**
     * 作业人数
     */
    @Schema(description = "作业人数")
    private Integer workerNum;

    /**
     * 日常养护作业施工
     */
    @Schema(description = "日常养护作业施工")
    private List<MaintainInspectionWorkBuildDTO> dailyWork;

    /**
     * 安全检查
     */
    @Schema(description = "安全检查")
    private List<MaintainInspectionWorkCheckDTO> securityCheck;

    /**
     * 巡路检查
     */
    @Schema(description = "巡路检查")
    private List<MaintainInspectionWorkCheckDTO> patrolCheck;

    /**
     * 重要纪事
     */
    @Schema(description = "重要纪事")
    private String importantRecord;

    /**
     * 路段长
     */
    @Schema(description = "路段长")
    private BigDecimal roadLength;

    /**
     * 巡路人
     */
    @Schema(description = "巡路人")
    private String patrolWorkerNames;

    /**
     * 照片
     */
    @Schema(description = "照片")
    private String photos;

    /**
     * 提交状态
     */
    @Schema(description = "提交状态")
    private String submitStatus;
    /**
     * Text form of submitStatus. Both submitStatus and submitStatusStr are compared in equals, so
     * a record whose label is filled differs from one without it.
     */
    @Schema(description = "提交状态")
    private String submitStatusStr;

    /**
     * 操作人
     */
    @Schema(description = "操作人id")
    private String operatorId;
    /**
     * Paired with operatorId by name only; no code here fills one from the other, so either can be
     * null while the other is set.
     */
    @Schema(description = "操作人名称")
    private String operatorName;

     /**
     * 操作时间
     */
    @Schema(description = "时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operationTime;

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getMaintainUnitId() {
        return maintainUnitId;
    }

    public String getMaintainUnitName() {
        return maintainUnitName;
    }

    /**
     * The getter has no annotation of its own, but Jackson merges the field's JsonFormat into the
     * property, so output also uses yyyy-MM-dd.
     */
    public LocalDate getDate() {
        return date;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherStr() {
        return weatherStr;
    }

    public String getWeek() {
        return week;
    }

    /**
     * A boxed Integer that may be null, so a caller that unboxes it into an int gets a
     * NullPointerException when no count was set.
     */
    public Integer getWorkerNum() {
        return workerNum;
    }

    /**
     * Returns the stored list object itself, not a copy, so a caller that adds or removes entries
     * changes this record, its equals result and its hashCode.
     */
    public List<MaintainInspectionWorkBuildDTO> getDailyWork() {
        return dailyWork;
    }

    public List<MaintainInspectionWorkCheckDTO> getSecurityCheck() {
        return securityCheck;
    }

    /**
     * Holds the same element type as securityCheck but is a separate list, so an entry in one does
     * not appear in the other.
     */
    public List<MaintainInspectionWorkCheckDTO> getPatrolCheck() {
        return patrolCheck;
    }

    public String getImportantRecord() {
        return importantRecord;
    }

    /**
     * BigDecimal is immutable, so handing out the stored value lets no caller change the length
     * held here.
     */
    public BigDecimal getRoadLength() {
        return roadLength;
    }

    public String getPatrolWorkerNames() {
        return patrolWorkerNames;
    }

    public String getPhotos() {
        return photos;
    }

    public String getSubmitStatus() {
        return submitStatus;
    }

    public String getSubmitStatusStr() {
        return submitStatusStr;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * When written to JSON, the field pattern drops any fraction of a second, so a value set in
     * code with nanoseconds loses them on the way out but still keeps them for equals.
     */
    public LocalDateTime getOperationTime() {
        return operationTime;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setMaintainUnitId(String maintainUnitId) {
        this.maintainUnitId = maintainUnitId;
    }

    public void setMaintainUnitName(String maintainUnitName) {
        this.maintainUnitName = maintainUnitName;
    }

    /**
     * Repeats the field's pattern so that Jackson reads the incoming value as yyyy-MM-dd, for
     * example 2024-01-05. A value with a time part fails to deserialize into LocalDate.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    public void setDate(LocalDate date) {
        // Stores the value as given, null included; the yyyy-MM-dd rule applies only when Jackson
        // parses JSON, not when code calls this setter directly.
        this.date = date;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherStr(String weatherStr) {
        this.weatherStr = weatherStr;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWorkerNum(Integer workerNum) {
        this.workerNum = workerNum;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this record.
     */
    public void setDailyWork(List<MaintainInspectionWorkBuildDTO> dailyWork) {
        this.dailyWork = dailyWork;
    }

    public void setSecurityCheck(List<MaintainInspectionWorkCheckDTO> securityCheck) {
        this.securityCheck = securityCheck;
    }

    public void setPatrolCheck(List<MaintainInspectionWorkCheckDTO> patrolCheck) {
        this.patrolCheck = patrolCheck;
    }

    public void setImportantRecord(String importantRecord) {
        this.importantRecord = importantRecord;
    }

    public void setRoadLength(BigDecimal roadLength) {
        this.roadLength = roadLength;
    }

    public void setPatrolWorkerNames(String patrolWorkerNames) {
        this.patrolWorkerNames = patrolWorkerNames;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setSubmitStatusStr(String submitStatusStr) {
        this.submitStatusStr = submitStatusStr;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Incoming text must match yyyy-MM-dd HH:mm:ss exactly. The timezone value is not converted
     * for LocalDateTime, because that type carries no zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setOperationTime(LocalDateTime operationTime) {
        // Any LocalDateTime is accepted here, including one with fractions of a second that the
        // JSON pattern could never produce.
        this.operationTime = operationTime;
    }

    /**
     * Returns true only after all 23 fields declared here match. Each check treats two nulls as a
     * match and a null against a non-null as a mismatch, and otherwise defers to the field type's
     * own equals.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference means equal, which skips all field checks.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without reaching any
        // getter.
        if (!(o instanceof MaintainInspectionWorkDTO)) return false;
        final MaintainInspectionWorkDTO other = (MaintainInspectionWorkDTO) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain instance, so the
        // relation stays symmetric across the hierarchy.
        if (!other.canEqual(this)) return false;
        // workerNum is compared first, out of declaration order; the order only affects which
        // mismatch stops the check early, not the result.
        final Object this$workerNum = this.getWorkerNum();
        final Object other$workerNum = other.getWorkerNum();
        // For example, two separate Integer objects both holding 1000 pass, because Integer.equals
        // compares values rather than references; one record with null and the other with 0 fail.
        if (this$workerNum == null ? other$workerNum != null : !this$workerNum.equals(other$workerNum)) return false;
        final Object this$taskCode = this.getTaskCode();
        final Object other$taskCode = other.getTaskCode();
        if (this$taskCode == null ? other$taskCode != null : !this$taskCode.equals(other$taskCode)) return false;
        final Object this$taskName = this.getTaskName();
        final Object other$taskName = other.getTaskName();
        if (this$taskName == null ? other$taskName != null : !this$taskName.equals(other$taskName)) return false;
        final Object this$businessTypeId = this.getBusinessTypeId();
        final Object other$businessTypeId = other.getBusinessTypeId();
        // String.equals is case-sensitive and compares every character, so ids that differ only in
        // case or trailing spaces count as different.
        if (this$businessTypeId == null ? other$businessTypeId != null : !this$businessTypeId.equals(other$businessTypeId))
            return false;
        final Object this$businessTypeName = this.getBusinessTypeName();
        final Object other$businessTypeName = other.getBusinessTypeName();
        if (this$businessTypeName == null ? other$businessTypeName != null : !this$businessTypeName.equals(other$businessTypeName))
            return false;
        final Object this$maintainUnitId = this.getMaintainUnitId();
        final Object other$maintainUnitId = other.getMaintainUnitId();
        if (this$maintainUnitId == null ? other$maintainUnitId != null : !this$maintainUnitId.equals(other$maintainUnitId))
            return false;
        final Object this$maintainUnitName = this.getMaintainUnitName();
        final Object other$maintainUnitName = other.getMaintainUnitName();
        if (this$maintainUnitName == null ? other$maintainUnitName != null : !this$maintainUnitName.equals(other$maintainUnitName))
            return false;
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        // LocalDate.equals compares year, month and day, so two dates parsed from the same
        // yyyy-MM-dd text always match.
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) return false;
        final Object this$weather = this.getWeather();
        final Object other$weather = other.getWeather();
        if (this$weather == null ? other$weather != null : !this$weather.equals(other$weather)) return false;
        final Object this$weatherStr = this.getWeatherStr();
        final Object other$weatherStr = other.getWeatherStr();
        if (this$weatherStr == null ? other$weatherStr != null : !this$weatherStr.equals(other$weatherStr))
            return false;
        final Object this$week = this.getWeek();
        final Object other$week = other.getWeek();
        // week is compared as plain text, so nothing checks that it agrees with date.
        if (this$week == null ? other$week != null : !this$week.equals(other$week)) return false;
        // The nested lists are compared element by element through List.equals, so the order of
        // entries matters and the element types' own equals decides the outcome.
        final Object this$dailyWork = this.getDailyWork();
        final Object other$dailyWork = other.getDailyWork();
        if (this$dailyWork == null ? other$dailyWork != null : !this$dailyWork.equals(other$dailyWork)) return false;
        final Object this$securityCheck = this.getSecurityCheck();
        final Object other$securityCheck = other.getSecurityCheck();
        if (this$securityCheck == null ? other$securityCheck != null : !this$securityCheck.equals(other$securityCheck))
            return false;
        final Object this$patrolCheck = this.getPatrolCheck();
        final Object other$patrolCheck = other.getPatrolCheck();
        // Because securityCheck and patrolCheck are compared separately, swapping the two lists
        // between the fields makes records unequal even when the entries are the same.
        if (this$patrolCheck == null ? other$patrolCheck != null : !this$patrolCheck.equals(other$patrolCheck))
            return false;
        final Object this$importantRecord = this.getImportantRecord();
        final Object other$importantRecord = other.getImportantRecord();
        if (this$importantRecord == null ? other$importantRecord != null : !this$importantRecord.equals(other$importantRecord))
            return false;
        // BigDecimal.equals also compares scale, so a length of 1.0 and one of 1.00 make the two
        // records unequal.
        final Object this$roadLength = this.getRoadLength();
        final Object other$roadLength = other.getRoadLength();
        if (this$roadLength == null ? other$roadLength != null : !this$roadLength.equals(other$roadLength))
            return false;
        final Object this$patrolWorkerNames = this.getPatrolWorkerNames();
        final Object other$patrolWorkerNames = other.getPatrolWorkerNames();
        if (this$patrolWorkerNames == null ? other$patrolWorkerNames != null : !this$patrolWorkerNames.equals(other$patrolWorkerNames))
            return false;
        final Object this$photos = this.getPhotos();
        final Object other$photos = other.getPhotos();
        // photos is compared as one whole string, so the same set of entries joined in a different
        // order or with different separators counts as different.
        if (this$photos == null ? other$photos != null : !this$photos.equals(other$photos)) return false;
        final Object this$submitStatus = this.getSubmitStatus();
        final Object other$submitStatus = other.getSubmitStatus();
        if (this$submitStatus == null ? other$submitStatus != null : !this$submitStatus.equals(other$submitStatus))
            return false;
        final Object this$submitStatusStr = this.getSubmitStatusStr();
        final Object other$submitStatusStr = other.getSubmitStatusStr();
        if (this$submitStatusStr == null ? other$submitStatusStr != null : !this$submitStatusStr.equals(other$submitStatusStr))
            return false;
        final Object this$operatorId = this.getOperatorId();
        final Object other$operatorId = other.getOperatorId();
        if (this$operatorId == null ? other$operatorId != null : !this$operatorId.equals(other$operatorId))
            return false;
        final Object this$operatorName = this.getOperatorName();
        final Object other$operatorName = other.getOperatorName();
        if (this$operatorName == null ? other$operatorName != null : !this$operatorName.equals(other$operatorName))
            return false;
        final Object this$operationTime = this.getOperationTime();
        final Object other$operationTime = other.getOperationTime();
        // LocalDateTime.equals compares down to the nanosecond, so two times that print the same
        // under the seconds pattern can still differ.
        if (this$operationTime == null ? other$operationTime != null : !this$operationTime.equals(other$operationTime))
            return false;
        // Reached only when no field check has returned false.
        return true;
    }

    /**
     * A subclass that adds fields needs to override both equals and this method, returning
     * instanceof of the subclass, so that a plain instance and a subclass instance never compare
     * equal in one direction only.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof MaintainInspectionWorkDTO;
    }

    /**
     * Folds in the same 23 fields in the same order as equals, so two records that equals accepts
     * always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + fieldHash, and a null field contributes 43. For
        // example, with only workerNum = 2 set and all else null, the first step gives 1 * 59 + 2
        // = 61. Integer overflow just wraps, which is harmless for a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $workerNum = this.getWorkerNum();
        result = result * PRIME + ($workerNum == null ? 43 : $workerNum.hashCode());
        final Object $taskCode = this.getTaskCode();
        // Continuing the example with taskCode also null gives 61 * 59 + 43 = 3599 + 43 = 3642,
        // and each further null field repeats that step.
        result = result * PRIME + ($taskCode == null ? 43 : $taskCode.hashCode());
        final Object $taskName = this.getTaskName();
        result = result * PRIME + ($taskName == null ? 43 : $taskName.hashCode());
        final Object $businessTypeId = this.getBusinessTypeId();
        result = result * PRIME + ($businessTypeId == null ? 43 : $businessTypeId.hashCode());
        final Object $businessTypeName = this.getBusinessTypeName();
        result = result * PRIME + ($businessTypeName == null ? 43 : $businessTypeName.hashCode());
        final Object $maintainUnitId = this.getMaintainUnitId();
        result = result * PRIME + ($maintainUnitId == null ? 43 : $maintainUnitId.hashCode());
        final Object $maintainUnitName = this.getMaintainUnitName();
        result = result * PRIME + ($maintainUnitName == null ? 43 : $maintainUnitName.hashCode());
        final Object $date = this.getDate();
        // LocalDate.hashCode depends only on year, month and day, so dates that match in equals
        // hash alike.
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        final Object $weather = this.getWeather();
        result = result * PRIME + ($weather == null ? 43 : $weather.hashCode());
        final Object $weatherStr = this.getWeatherStr();
        result = result * PRIME + ($weatherStr == null ? 43 : $weatherStr.hashCode());
        final Object $week = this.getWeek();
        result = result * PRIME + ($week == null ? 43 : $week.hashCode());
        // The list hashes change whenever the lists are changed in place, so the record should not
        // be mutated while it is a key in a hash map or set.
        final Object $dailyWork = this.getDailyWork();
        result = result * PRIME + ($dailyWork == null ? 43 : $dailyWork.hashCode());
        final Object $securityCheck = this.getSecurityCheck();
        result = result * PRIME + ($securityCheck == null ? 43 : $securityCheck.hashCode());
        final Object $patrolCheck = this.getPatrolCheck();
        result = result * PRIME + ($patrolCheck == null ? 43 : $patrolCheck.hashCode());
        final Object $importantRecord = this.getImportantRecord();
        result = result * PRIME + ($importantRecord == null ? 43 : $importantRecord.hashCode());
        // The hash uses BigDecimal.hashCode, which also depends on scale, so it agrees with equals
        // for 1.0 versus 1.00.
        final Object $roadLength = this.getRoadLength();
        result = result * PRIME + ($roadLength == null ? 43 : $roadLength.hashCode());
        final Object $patrolWorkerNames = this.getPatrolWorkerNames();
        result = result * PRIME + ($patrolWorkerNames == null ? 43 : $patrolWorkerNames.hashCode());
        final Object $photos = this.getPhotos();
        result = result * PRIME + ($photos == null ? 43 : $photos.hashCode());
        final Object $submitStatus = this.getSubmitStatus();
        result = result * PRIME + ($submitStatus == null ? 43 : $submitStatus.hashCode());
        final Object $submitStatusStr = this.getSubmitStatusStr();
        result = result * PRIME + ($submitStatusStr == null ? 43 : $submitStatusStr.hashCode());
        final Object $operatorId = this.getOperatorId();
        result = result * PRIME + ($operatorId == null ? 43 : $operatorId.hashCode());
        final Object $operatorName = this.getOperatorName();
        result = result * PRIME + ($operatorName == null ? 43 : $operatorName.hashCode());
        final Object $operationTime = this.getOperationTime();
        result = result * PRIME + ($operationTime == null ? 43 : $operationTime.hashCode());
        return result;
    }

    /**
     * Builds the text by plain concatenation, so a null field prints as null. Dates use their own
     * toString rather than the JSON pattern, and LocalDateTime.toString puts a T between date and
     * time and leaves out seconds that are zero. Only fields declared here are printed.
     */
    @Override
    public String toString() {
        // This prints every field, including the nested lists in full and the photos string, so
        // the output can get long when the record is logged.
        return "MaintainInspectionWorkDTO(taskCode=" + this.getTaskCode() + ", taskName=" + this.getTaskName() + ", businessTypeId=" + this.getBusinessTypeId() + ", businessTypeName=" + this.getBusinessTypeName() + ", maintainUnitId=" + this.getMaintainUnitId() + ", maintainUnitName=" + this.getMaintainUnitName() + ", date=" + this.getDate() + ", weather=" + this.getWeather() + ", weatherStr=" + this.getWeatherStr() + ", week=" + this.getWeek() + ", workerNum=" + this.getWorkerNum() + ", dailyWork=" + this.getDailyWork() + ", securityCheck=" + this.getSecurityCheck() + ", patrolCheck=" + this.getPatrolCheck() + ", importantRecord=" + this.getImportantRecord() + ", roadLength=" + this.getRoadLength() + ", patrolWorkerNames=" + this.getPatrolWorkerNames() + ", photos=" + this.getPhotos() + ", submitStatus=" + this.getSubmitStatus() + ", submitStatusStr=" + this.getSubmitStatusStr() + ", operatorId=" + this.getOperatorId() + ", operatorName=" + this.getOperatorName() + ", operationTime=" + this.getOperationTime() + ")";
    }
}
