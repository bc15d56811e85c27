/*
 * Holds fourteen fault statistics, twelve Integer counters and two String values, as a mutable
 * bean whose @Schema annotations document each field for the API. Setters store whatever they are
 * given, including null or negative numbers, with no cross-field checks. equals, canEqual and
 * hashCode work as a set: equals rejects other types, asks the other object's canEqual, then
 * compares every field by value in a fixed order. hashCode folds the same fields in that same
 * order. toString lists the fields in declaration order.
 */
package com.valdanix.zhsw.device.dto.respose.device;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Fault summary counters; every field takes part in equality and hashing, and any field may be
 * null.
 */
@Schema(description = "设备故障统计对象DTO")
public class DeviceFaultStatisticsDTO {

    /**
     * Total fault count; nothing here requires it to be at least progressFaultCount plus
     * removedFaultCount, so a consumer must not assume the parts add up.
     */
    @Schema(description = "故障数量")
    private Integer faultCount;

    /**
     * Ongoing faults; stored independently of faultCount and of unfinished, so each producer
     * decides how these related figures are filled.
     */
    @Schema(description = "当前持续中故障数量")
    private Integer progressFaultCount;

    @Schema(description = "已解除故障数量")
    private Integer removedFaultCount;

    @Schema(description = "故障转任务数量")
    private Integer faultToTaskCount;

    /**
     * Daily average is carried as a String, so it is compared textually; "1.0" and "1.00" are
     * unequal even though they are numerically the same.
     */
    @Schema(description = "日均故障数量")
    private String dailyFaultCount;

    /**
     * The field name is spelled toady, and it is also the JSON and getter name that clients bind
     * to, so renaming it changes the wire contract.
     */
    @Schema(description = "今日新增数量")
    private Integer toadyFaultCount;

    /**
     * Average duration is also a String and compares by exact text, in any unit or format the
     * producer uses.
     */
    @Schema(description = "平均持续时长")
    private String averageDuration;

    /**
     * The to-be-completed, in-progress, on-time and timeout counters are independent fields; no
     * rule here makes them sum to faultToTaskCount.
     */
    @Schema(description = "待完成")
    private Integer toBeCompleted;

    @Schema(description = "进行中")
    private Integer inProgress;

    @Schema(description = "按时完成")
    private Integer finishOnTime;

    @Schema(description = "超时完成")
    private Integer timeoutCompletion;

    /**
     * Fault-to-event count is separate from faultToTaskCount; a fault counted in one is not
     * removed from the other by anything in this class.
     */
    @Schema(description = "故障转事件数量")
    private Integer faultToEventsCount;

    /**
     * The unfinished and ended counts are set independently of progressFaultCount and
     * removedFaultCount; nothing here keeps the two pairs consistent.
     */
    @Schema(description = "未结束")
    private Integer unfinished;

    /**
     * Ended count; like unfinished it is a plain boxed value that may stay null when a producer
     * never sets it.
     */
    @Schema(description = "已结束")
    private Integer alreadyEnded;

    /**
     * Getters return the stored boxed value directly; Integer and String are immutable, so a
     * caller cannot change this object's state through what it gets back.
     */
    public Integer getFaultCount() {
        return faultCount;
    }

    public Integer getProgressFaultCount() {
        return progressFaultCount;
    }

    public Integer getRemovedFaultCount() {
        return removedFaultCount;
    }

    public Integer getFaultToTaskCount() {
        return faultToTaskCount;
    }

    public String getDailyFaultCount() {
        return dailyFaultCount;
    }

    public Integer getToadyFaultCount() {
        return toadyFaultCount;
    }

    public String getAverageDuration() {
        return averageDuration;
    }

    public Integer getToBeCompleted() {
        return toBeCompleted;
    }

    public Integer getInProgress() {
        return inProgress;
    }

    public Integer getFinishOnTime() {
        return finishOnTime;
    }

    public Integer getTimeoutCompletion() {
        return timeoutCompletion;
    }

    public Integer getFaultToEventsCount() {
        return faultToEventsCount;
    }

    public Integer getUnfinished() {
        return unfinished;
    }

    public Integer getAlreadyEnded() {
        return alreadyEnded;
    }

    /**
     * Setters do no validation, so null, zero and negative counts are all kept as given; a null
     * field later makes equals match only another null there and makes hashCode add 43 for it.
     */
    public void setFaultCount(Integer faultCount) {
        this.faultCount = faultCount;
    }

    public void setProgressFaultCount(Integer progressFaultCount) {
        this.progressFaultCount = progressFaultCount;
    }

    public void setRemovedFaultCount(Integer removedFaultCount) {
        this.removedFaultCount = removedFaultCount;
    }

    public void setFaultToTaskCount(Integer faultToTaskCount) {
        this.faultToTaskCount = faultToTaskCount;
    }

    /**
     * The text is stored without parsing, so a non-numeric value such as an empty string is
     * accepted and passed through to JSON and toString unchanged.
     */
    public void setDailyFaultCount(String dailyFaultCount) {
        this.dailyFaultCount = dailyFaultCount;
    }

    public void setToadyFaultCount(Integer toadyFaultCount) {
        this.toadyFaultCount = toadyFaultCount;
    }

    public void setAverageDuration(String averageDuration) {
        this.averageDuration = averageDuration;
    }

    public void setToBeCompleted(Integer toBeCompleted) {
        this.toBeCompleted = toBeCompleted;
    }

    public void setInProgress(Integer inProgress) {
        this.inProgress = inProgress;
    }

    public void setFinishOnTime(Integer finishOnTime) {
        this.finishOnTime = finishOnTime;
    }

    public void setTimeoutCompletion(Integer timeoutCompletion) {
        this.timeoutCompletion = timeoutCompletion;
    }

    public void setFaultToEventsCount(Integer faultToEventsCount) {
        this.faultToEventsCount = faultToEventsCount;
    }

    public void setUnfinished(Integer unfinished) {
        this.unfinished = unfinished;
    }

    public void setAlreadyEnded(Integer alreadyEnded) {
        this.alreadyEnded = alreadyEnded;
    }

    /**
     * Returns false at the first differing field, so the cost depends on how early a mismatch sits
     * in the comparison order rather than on the field count.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity shortcut skips all fourteen getter calls when an instance is compared with
        // itself.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof DeviceFaultStatisticsDTO)) return false;
        final DeviceFaultStatisticsDTO other = (DeviceFaultStatisticsDTO) o;
        // If a subclass overrides canEqual to demand its own type, a plain instance compared with
        // that subclass instance fails at this check even when every field matches.
        if (!other.canEqual(this)) return false;
        final Object this$faultCount = this.getFaultCount();
        final Object other$faultCount = other.getFaultCount();
        // Integer.equals compares values, so boxed counts outside the cached range still match; a
        // null count matches only another null.
        if (this$faultCount == null ? other$faultCount != null : !this$faultCount.equals(other$faultCount))
            return false;
        final Object this$progressFaultCount = this.getProgressFaultCount();
        final Object other$progressFaultCount = other.getProgressFaultCount();
        if (this$progressFaultCount == null ? other$progressFaultCount != null : !this$progressFaultCount.equals(other$progressFaultCount))
            return false;
        final Object this$removedFaultCount = this.getRemovedFaultCount();
        final Object other$removedFaultCount = other.getRemovedFaultCount();
        if (this$removedFaultCount == null ? other$removedFaultCount != null : !this$removedFaultCount.equals(other$removedFaultCount))
            return false;
        final Object this$faultToTaskCount = this.getFaultToTaskCount();
        final Object other$faultToTaskCount = other.getFaultToTaskCount();
        if (this$faultToTaskCount == null ? other$faultToTaskCount != null : !this$faultToTaskCount.equals(other$faultToTaskCount))
            return false;
        // toadyFaultCount is compared straight after faultToTaskCount, skipping the declared
        // position of dailyFaultCount, because the Integer fields are checked as one group before
        // the Strings.
        final Object this$toadyFaultCount = this.getToadyFaultCount();
        final Object other$toadyFaultCount = other.getToadyFaultCount();
        if (this$toadyFaultCount == null ? other$toadyFaultCount != null : !this$toadyFaultCount.equals(other$toadyFaultCount))
            return false;
        final Object this$toBeCompleted = this.getToBeCompleted();
        final Object other$toBeCompleted = other.getToBeCompleted();
        if (this$toBeCompleted == null ? other$toBeCompleted != null : !this$toBeCompleted.equals(other$toBeCompleted))
            return false;
        final Object this$inProgress = this.getInProgress();
        final Object other$inProgress = other.getInProgress();
        if (this$inProgress == null ? other$inProgress != null : !this$inProgress.equals(other$inProgress))
            return false;
        final Object this$finishOnTime = this.getFinishOnTime();
        final Object other$finishOnTime = other.getFinishOnTime();
        if (this$finishOnTime == null ? other$finishOnTime != null : !this$finishOnTime.equals(other$finishOnTime))
            return false;
        final Object this$timeoutCompletion = this.getTimeoutCompletion();
        final Object other$timeoutCompletion = other.getTimeoutCompletion();
        if (this$timeoutCompletion == null ? other$timeoutCompletion != null : !this$timeoutCompletion.equals(other$timeoutCompletion))
            return false;
        final Object this$faultToEventsCount = this.getFaultToEventsCount();
        final Object other$faultToEventsCount = other.getFaultToEventsCount();
        if (this$faultToEventsCount == null ? other$faultToEventsCount != null : !this$faultToEventsCount.equals(other$faultToEventsCount))
            return false;
        final Object this$unfinished = this.getUnfinished();
        final Object other$unfinished = other.getUnfinished();
        if (this$unfinished == null ? other$unfinished != null : !this$unfinished.equals(other$unfinished))
            return false;
        final Object this$alreadyEnded = this.getAlreadyEnded();
        final Object other$alreadyEnded = other.getAlreadyEnded();
        if (this$alreadyEnded == null ? other$alreadyEnded != null : !this$alreadyEnded.equals(other$alreadyEnded))
            return false;
        // The two String fields are checked last, after all the Integer counters, mirroring the
        // order used in hashCode.
        final Object this$dailyFaultCount = this.getDailyFaultCount();
        final Object other$dailyFaultCount = other.getDailyFaultCount();
        if (this$dailyFaultCount == null ? other$dailyFaultCount != null : !this$dailyFaultCount.equals(other$dailyFaultCount))
            return false;
        final Object this$averageDuration = this.getAverageDuration();
        final Object other$averageDuration = other.getAverageDuration();
        if (this$averageDuration == null ? other$averageDuration != null : !this$averageDuration.equals(other$averageDuration))
            return false;
        // Reached only when all fourteen pairs matched, each either both null or equal by value.
        return true;
    }

    /**
     * A subclass that adds fields needs to override canEqual together with equals and hashCode,
     * otherwise it would compare equal to a base instance on the inherited fields alone.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DeviceFaultStatisticsDTO;
    }

    /**
     * Because the hash is computed from the current field values, calling any setter on an
     * instance held as a HashMap key or in a HashSet changes its hash, and lookups can no longer
     * find it.
     */
    @Override
    public int hashCode() {
        // This is the same 59-multiplier fold over fourteen fields. Integer arithmetic overflow
        // wraps silently, which is acceptable for a hash; null fields contribute 43.
        final int PRIME = 59;
        // Starting at 1, a faultCount of 5 gives 1*59+5 = 64, and a null progressFaultCount then
        // gives 64*59+43 = 3819; each later field repeats the same step.
        int result = 1;
        final Object $faultCount = this.getFaultCount();
        result = result * PRIME + ($faultCount == null ? 43 : $faultCount.hashCode());
        final Object $progressFaultCount = this.getProgressFaultCount();
        result = result * PRIME + ($progressFaultCount == null ? 43 : $progressFaultCount.hashCode());
        final Object $removedFaultCount = this.getRemovedFaultCount();
        result = result * PRIME + ($removedFaultCount == null ? 43 : $removedFaultCount.hashCode());
        final Object $faultToTaskCount = this.getFaultToTaskCount();
        result = result * PRIME + ($faultToTaskCount == null ? 43 : $faultToTaskCount.hashCode());
        final Object $toadyFaultCount = this.getToadyFaultCount();
        result = result * PRIME + ($toadyFaultCount == null ? 43 : $toadyFaultCount.hashCode());
        final Object $toBeCompleted = this.getToBeCompleted();
        result = result * PRIME + ($toBeCompleted == null ? 43 : $toBeCompleted.hashCode());
        final Object $inProgress = this.getInProgress();
        result = result * PRIME + ($inProgress == null ? 43 : $inProgress.hashCode());
        final Object $finishOnTime = this.getFinishOnTime();
        result = result * PRIME + ($finishOnTime == null ? 43 : $finishOnTime.hashCode());
        final Object $timeoutCompletion = this.getTimeoutCompletion();
        result = result * PRIME + ($timeoutCompletion == null ? 43 : $timeoutCompletion.hashCode());
        final Object $faultToEventsCount = this.getFaultToEventsCount();
        result = result * PRIME + ($faultToEventsCount == null ? 43 : $faultToEventsCount.hashCode());
        final Object $unfinished = this.getUnfinished();
        result = result * PRIME + ($unfinished == null ? 43 : $unfinished.hashCode());
        final Object $alreadyEnded = this.getAlreadyEnded();
        result = result * PRIME + ($alreadyEnded == null ? 43 : $alreadyEnded.hashCode());
        // String.hashCode depends on the characters, so two daily-average texts that differ only
        // in format hash differently, in line with how equals treats them.
        final Object $dailyFaultCount = this.getDailyFaultCount();
        result = result * PRIME + ($dailyFaultCount == null ? 43 : $dailyFaultCount.hashCode());
        final Object $averageDuration = this.getAverageDuration();
        result = result * PRIME + ($averageDuration == null ? 43 : $averageDuration.hashCode());
        return result;
    }

    /**
     * Fields appear here in declaration order, which differs from the equals and hashCode order;
     * null fields print as the text null.
     */
    @Override
    public String toString() {
        // The output keeps the misspelled toadyFaultCount label so that log text matches the
        // property name.
        return "DeviceFaultStatisticsDTO(faultCount=" + this.getFaultCount() + ", progressFaultCount=" + this.getProgressFaultCount() + ", removedFaultCount=" + this.getRemovedFaultCount() + ", faultToTaskCount=" + this.getFaultToTaskCount() + ", dailyFaultCount=" + this.getDailyFaultCount() + ", toadyFaultCount=" + this.getToadyFaultCount() + ", averageDuration=" + this.getAverageDuration() + ", toBeCompleted=" + this.getToBeCompleted() + ", inProgress=" + this.getInProgress() + ", finishOnTime=" + this.getFinishOnTime() + ", timeoutCompletion=" + this.getTimeoutCompletion() + ", faultToEventsCount=" + this.getFaultToEventsCount() + ", unfinished=" + this.getUnfinished() + ", alreadyEnded=" + this.getAlreadyEnded() + ")";
    }
}
