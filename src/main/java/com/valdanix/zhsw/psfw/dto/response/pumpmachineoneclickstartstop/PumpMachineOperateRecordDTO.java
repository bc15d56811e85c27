/*
 * Holds one operation record for a pump one-click start/stop plan as a plain bean. It covers the
 * plan it belongs to, who created the plan and when, how many pumps it involves, what operation
 * was run, by whom and when, and the outcome. Callers fill it through the setters and read it
 * through the getters. The two timestamps go to and from JSON as text in one fixed pattern.
 * Equality, hashing and the text form cover every field declared here, and equality and hashing
 * also fold in the BaseDTO parent's results.
 */
package com.valdanix.zhsw.psfw.dto.response.pumpmachineoneclickstartstop;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.psfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;

/**
 * The Schema descriptions are what the API documentation shows for each property. Apart from value
 * semantics the class has no logic, so a new field must also be added by hand to equals, hashCode
 * and toString, or those methods will ignore it.
 */
@Schema(description = "泵机一键启停-操作记录返回DTO")
public class PumpMachineOperateRecordDTO extends BaseDTO {

    /**
     * The plan id, code and name are three separate strings, and nothing here keeps them
     * consistent with one another.
     */
    @Schema(description = "预案id")
    private String planId;

    @Schema(description = "预案编号")
    private String planCode;

    @Schema(description = "预案名称")
    private String planName;

    /**
     * 格式化时间
     */
    @Schema(description = "预案创建时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planCreateTime;

    @Schema(description = "预案创建人id")
    private String planCreateUserId;

    @Schema(description = "预案创建人名称")
    private String planCreateUserName;

    /**
     * This is a nullable Integer, so an unset count stays null rather than becoming zero, and
     * equals and hashCode treat null as a value of its own.
     */
    @Schema(description = "相关泵机数")
    private Integer pumpMachineNum;

    /**
     * The numeric key of the operation type, whose text lives in handleTypeValue. The class never
     * checks that the two agree, so whoever fills the record must set both together.
     */
    @Schema(description = "操作类型key PumpMachinePlanHandleTypeEnum")
    private Integer handleTypeKey;

    @Schema(description = "操作类型value PumpMachinePlanHandleTypeEnum")
    private String handleTypeValue;

    /**
     * 格式化时间
     */
    @Schema(description = "操作时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime operateTime;

    /**
     * The operator id and name are stored independently, just like the plan creator's pair above.
     */
    @Schema(description = "操作人id")
    private String operateUserId;

    @Schema(description = "操作人名称")
    private String operateUserName;

    /**
     * A free-text result kept apart from the typed key/value pair below. Equality compares all
     * three fields on their own.
     */
    @Schema(description = "执行结果")
    private String operateResult;

    /**
     * The key and the value carry the same description: this field is the Integer key, and the
     * text goes in operateResultTypeValue.
     */
    @Schema(description = "执行结果类型 PumpMachineResultTypeEnum")
    private Integer operateResultTypeKey;

    @Schema(description = "执行结果类型 PumpMachineResultTypeEnum")
    private String operateResultTypeValue;

    /**
     * Compares the parent part first, then every field of this class one by one, returning false
     * at the first mismatch. Field order only affects how early a mismatch stops the check.
     */
    @Override
    public boolean equals(final Object o) {
        // The same reference returns true at once, without running the parent check.
        if (o == this) return true;
        // Rejects null and anything that is not this type, because instanceof is false for null.
        if (!(o instanceof PumpMachineOperateRecordDTO)) return false;
        final PumpMachineOperateRecordDTO other = (PumpMachineOperateRecordDTO) o;
        // Asks the other object whether it accepts this one. If a subclass narrows canEqual, its
        // instances are not equal to plain instances in either direction, which keeps equals
        // symmetric.
        if (!other.canEqual(this)) return false;
        // BaseDTO's own equals judges the fields it holds. A false there ends the check before any
        // field here is read.
        if (!super.equals(o)) return false;
        // Each pair is compared null-safely: two nulls match, a single null does not, and
        // otherwise Integer.equals compares values, so two separately boxed 5s are equal.
        final Object this$pumpMachineNum = this.getPumpMachineNum();
        final Object other$pumpMachineNum = other.getPumpMachineNum();
        if (this$pumpMachineNum == null ? other$pumpMachineNum != null : !this$pumpMachineNum.equals(other$pumpMachineNum))
            return false;
        final Object this$handleTypeKey = this.getHandleTypeKey();
        final Object other$handleTypeKey = other.getHandleTypeKey();
        if (this$handleTypeKey == null ? other$handleTypeKey != null : !this$handleTypeKey.equals(other$handleTypeKey))
            return false;
        final Object this$operateResultTypeKey = this.getOperateResultTypeKey();
        final Object other$operateResultTypeKey = other.getOperateResultTypeKey();
        if (this$operateResultTypeKey == null ? other$operateResultTypeKey != null : !this$operateResultTypeKey.equals(other$operateResultTypeKey))
            return false;
        final Object this$planId = this.getPlanId();
        final Object other$planId = other.getPlanId();
        if (this$planId == null ? other$planId != null : !this$planId.equals(other$planId)) return false;
        final Object this$planCode = this.getPlanCode();
        final Object other$planCode = other.getPlanCode();
        if (this$planCode == null ? other$planCode != null : !this$planCode.equals(other$planCode)) return false;
        final Object this$planName = this.getPlanName();
        final Object other$planName = other.getPlanName();
        if (this$planName == null ? other$planName != null : !this$planName.equals(other$planName)) return false;
        // LocalDateTime equality is exact to the nanosecond, so two times that print identically
        // under the JSON pattern can still compare unequal here.
        final Object this$planCreateTime = this.getPlanCreateTime();
        final Object other$planCreateTime = other.getPlanCreateTime();
        if (this$planCreateTime == null ? other$planCreateTime != null : !this$planCreateTime.equals(other$planCreateTime))
            return false;
        final Object this$planCreateUserId = this.getPlanCreateUserId();
        final Object other$planCreateUserId = other.getPlanCreateUserId();
        if (this$planCreateUserId == null ? other$planCreateUserId != null : !this$planCreateUserId.equals(other$planCreateUserId))
            return false;
        final Object this$planCreateUserName = this.getPlanCreateUserName();
        final Object other$planCreateUserName = other.getPlanCreateUserName();
        if (this$planCreateUserName == null ? other$planCreateUserName != null : !this$planCreateUserName.equals(other$planCreateUserName))
            return false;
        final Object this$handleTypeValue = this.getHandleTypeValue();
        final Object other$handleTypeValue = other.getHandleTypeValue();
        if (this$handleTypeValue == null ? other$handleTypeValue != null : !this$handleTypeValue.equals(other$handleTypeValue))
            return false;
        final Object this$operateTime = this.getOperateTime();
        final Object other$operateTime = other.getOperateTime();
        if (this$operateTime == null ? other$operateTime != null : !this$operateTime.equals(other$operateTime))
            return false;
        final Object this$operateUserId = this.getOperateUserId();
        final Object other$operateUserId = other.getOperateUserId();
        if (this$operateUserId == null ? other$operateUserId != null : !this$operateUserId.equals(other$operateUserId))
            return false;
        final Object this$operateUserName = this.getOperateUserName();
        final Object other$operateUserName = other.getOperateUserName();
        if (this$operateUserName == null ? other$operateUserName != null : !this$operateUserName.equals(other$operateUserName))
            return false;
        final Object this$operateResult = this.getOperateResult();
        final Object other$operateResult = other.getOperateResult();
        if (this$operateResult == null ? other$operateResult != null : !this$operateResult.equals(other$operateResult))
            return false;
        final Object this$operateResultTypeValue = this.getOperateResultTypeValue();
        final Object other$operateResultTypeValue = other.getOperateResultTypeValue();
        if (this$operateResultTypeValue == null ? other$operateResultTypeValue != null : !this$operateResultTypeValue.equals(other$operateResultTypeValue))
            return false;
        return true;
    }

    /**
     * Used by equals in both directions. A subclass that adds fields should override it to test
     * for its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PumpMachineOperateRecordDTO;
    }

    @Override
    public int hashCode() {
        // Each field multiplies the running result by 59 and adds its own hash, or 43 when the
        // field is null.
        final int PRIME = 59;
        // Starting from the parent's hash matches equals, which also requires the parent parts to
        // be equal, so equal objects still get equal hashes.
        int result = super.hashCode();
        final Object $pumpMachineNum = this.getPumpMachineNum();
        // For example, if super.hashCode() returns 1 and pumpMachineNum is null, result becomes
        // 1*59+43 = 102. Each later field repeats the multiply-and-add, and int overflow simply
        // wraps around.
        result = result * PRIME + ($pumpMachineNum == null ? 43 : $pumpMachineNum.hashCode());
        final Object $handleTypeKey = this.getHandleTypeKey();
        result = result * PRIME + ($handleTypeKey == null ? 43 : $handleTypeKey.hashCode());
        final Object $operateResultTypeKey = this.getOperateResultTypeKey();
        result = result * PRIME + ($operateResultTypeKey == null ? 43 : $operateResultTypeKey.hashCode());
        final Object $planId = this.getPlanId();
        result = result * PRIME + ($planId == null ? 43 : $planId.hashCode());
        final Object $planCode = this.getPlanCode();
        result = result * PRIME + ($planCode == null ? 43 : $planCode.hashCode());
        final Object $planName = this.getPlanName();
        result = result * PRIME + ($planName == null ? 43 : $planName.hashCode());
        final Object $planCreateTime = this.getPlanCreateTime();
        // Uses the full-precision time, the same value that equals compares, so hash and equality
        // stay in step.
        result = result * PRIME + ($planCreateTime == null ? 43 : $planCreateTime.hashCode());
        final Object $planCreateUserId = this.getPlanCreateUserId();
        result = result * PRIME + ($planCreateUserId == null ? 43 : $planCreateUserId.hashCode());
        final Object $planCreateUserName = this.getPlanCreateUserName();
        result = result * PRIME + ($planCreateUserName == null ? 43 : $planCreateUserName.hashCode());
        final Object $handleTypeValue = this.getHandleTypeValue();
        result = result * PRIME + ($handleTypeValue == null ? 43 : $handleTypeValue.hashCode());
        final Object $operateTime = this.getOperateTime();
        result = result * PRIME + ($operateTime == null ? 43 : $operateTime.hashCode());
        final Object $operateUserId = this.getOperateUserId();
        result = result * PRIME + ($operateUserId == null ? 43 : $operateUserId.hashCode());
        final Object $operateUserName = this.getOperateUserName();
        result = result * PRIME + ($operateUserName == null ? 43 : $operateUserName.hashCode());
        final Object $operateResult = this.getOperateResult();
        result = result * PRIME + ($operateResult == null ? 43 : $operateResult.hashCode());
        final Object $operateResultTypeValue = this.getOperateResultTypeValue();
        result = result * PRIME + ($operateResultTypeValue == null ? 43 : $operateResultTypeValue.hashCode());
        return result;
    }

    public String getPlanId() {
        return this.planId;
    }

    public String getPlanCode() {
        return this.planCode;
    }

    public String getPlanName() {
        return this.planName;
    }

    public LocalDateTime getPlanCreateTime() {
        return this.planCreateTime;
    }

    public String getPlanCreateUserId() {
        return this.planCreateUserId;
    }

    public String getPlanCreateUserName() {
        return this.planCreateUserName;
    }

    public Integer getPumpMachineNum() {
        return this.pumpMachineNum;
    }

    public Integer getHandleTypeKey() {
        return this.handleTypeKey;
    }

    public String getHandleTypeValue() {
        return this.handleTypeValue;
    }

    public LocalDateTime getOperateTime() {
        return this.operateTime;
    }

    public String getOperateUserId() {
        return this.operateUserId;
    }

    public String getOperateUserName() {
        return this.operateUserName;
    }

    public String getOperateResult() {
        return this.operateResult;
    }

    public Integer getOperateResultTypeKey() {
        return this.operateResultTypeKey;
    }

    public String getOperateResultTypeValue() {
        return this.operateResultTypeValue;
    }

    public void setPlanId(final String planId) {
        this.planId = planId;
    }

    public void setPlanCode(final String planCode) {
        this.planCode = planCode;
    }

    public void setPlanName(final String planName) {
        this.planName = planName;
    }

    /**
     * Repeats the field's format so that reading JSON into this object uses the same pattern: a
     * space between the date and the time, and no fractional seconds. Text in another shape fails
     * to parse instead of being guessed at.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setPlanCreateTime(final LocalDateTime planCreateTime) {
        this.planCreateTime = planCreateTime;
    }

    public void setPlanCreateUserId(final String planCreateUserId) {
        this.planCreateUserId = planCreateUserId;
    }

    public void setPlanCreateUserName(final String planCreateUserName) {
        this.planCreateUserName = planCreateUserName;
    }

    public void setPumpMachineNum(final Integer pumpMachineNum) {
        this.pumpMachineNum = pumpMachineNum;
    }

    public void setHandleTypeKey(final Integer handleTypeKey) {
        this.handleTypeKey = handleTypeKey;
    }

    public void setHandleTypeValue(final String handleTypeValue) {
        this.handleTypeValue = handleTypeValue;
    }

    /**
     * Same pattern as planCreateTime. Seconds are the smallest unit written, so any sub-second
     * part of operateTime is dropped when the record is sent out as JSON.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setOperateTime(final LocalDateTime operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperateUserId(final String operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setOperateUserName(final String operateUserName) {
        this.operateUserName = operateUserName;
    }

    public void setOperateResult(final String operateResult) {
        this.operateResult = operateResult;
    }

    /**
     * No range check: any Integer, including null, is accepted, and the matching text in
     * operateResultTypeValue is left as it was.
     */
    public void setOperateResultTypeKey(final Integer operateResultTypeKey) {
        this.operateResultTypeKey = operateResultTypeKey;
    }

    public void setOperateResultTypeValue(final String operateResultTypeValue) {
        this.operateResultTypeValue = operateResultTypeValue;
    }

    /**
     * Lists only this class's fields, in declaration order, through the getters, and null fields
     * print as null. BaseDTO's fields do not appear, because the parent's toString is not called.
     */
    public String toString() {
        return "PumpMachineOperateRecordDTO(planId=" + this.getPlanId() + ", planCode=" + this.getPlanCode() + ", planName=" + this.getPlanName() + ", planCreateTime=" + this.getPlanCreateTime() + ", planCreateUserId=" + this.getPlanCreateUserId() + ", planCreateUserName=" + this.getPlanCreateUserName() + ", pumpMachineNum=" + this.getPumpMachineNum() + ", handleTypeKey=" + this.getHandleTypeKey() + ", handleTypeValue=" + this.getHandleTypeValue() + ", operateTime=" + this.getOperateTime() + ", operateUserId=" + this.getOperateUserId() + ", operateUserName=" + this.getOperateUserName() + ", operateResult=" + this.getOperateResult() + ", operateResultTypeKey=" + this.getOperateResultTypeKey() + ", operateResultTypeValue=" + this.getOperateResultTypeValue() + ")";
    }
}
