/*
 * Holds one customer's water-usage record for a single fee month, as received from and sent to
 * JSON, and adds the usage figures and comparison values to the fields inherited from BaseDTO.
 * Swagger Schema annotations document each field, and the Jackson format on feeMonth fixes its
 * wire form. Callers fill the object through the setters. equals and hashCode compare and hash the
 * fifteen fields declared here. Inherited BaseDTO fields take no part in equality, and toString
 * prints every declared field in declaration order.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.gsfw.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * @Description 用水突变
 **/
public class WaterSuddenChangeRecordDTO extends BaseDTO {

    /**
     * Boxed, so it may be null. equals compares it with Long.equals, which is true only when the
     * other value is also a Long of the same number.
     */
    @Schema(description = "户号")
    private Long userId;

    @Schema(description = "户名")
    private String userName;

    /**
     * Jackson writes this Date as text in the pattern yyyy-MM-dd HH:mm:ss, shown in GMT+8 rather
     * than the server's zone. For example, an instant at 16:00:00 UTC is written as 00:00:00 on
     * the following day.
     */
    @Schema(description = "费用月份")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date feeMonth;

    /**
     * Kept apart from feeMonth: nothing in this class derives one from the other, so the two can
     * disagree. equals compares both.
     */
    @Schema(description = "费用月份")
    private String feeMonthStr;

    @Schema(description = "用水状态")
    private String waterUsageStatus;

    /**
     * Unlike the averages below, this is a whole-number Long, so any fractional part must be
     * dropped before setting it.
     */
    @Schema(description = "用水量（吨）")
    private Long waterYield;

    @Schema(description = "去年同期用水量'")
    private Double lastSamePeriodWaterYield;

    /**
     * The year-over-year and period-over-period values are stored as text. Equality is therefore
     * textual, so "5" and "5.0" count as different.
     */
    @Schema(description = "同比值")
    private String compareValue;

    @Schema(description = "环比值")
    private String chainValue;

    /**
     * Double fields compare with Double.equals, which treats NaN as equal to NaN but 0.0 as
     * different from -0.0.
     */
    @Schema(description = "年度月均用水量（吨）")
    private Double yearMonthAvg;

    @Schema(description = "年度月均变化百分比")
    private Double yearMonthAvgPercentChange;

    @Schema(description = "前三个月平均用水量（吨）")
    private Double threeMonthAvg;

    @Schema(description = "前三个月平均用水量变化百分比")
    private Double threeMonthAvgPercentChange;

    @Schema(description = "水司id")
    private String waterCompanyId;

    @Schema(description = "水司名称")
    private String waterCompanyName;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored Date itself, and Date is mutable. Changing the returned object changes
     * this DTO's equals and hashCode results, which would strand it in a hash-based collection.
     */
    public Date getFeeMonth() {
        return feeMonth;
    }

    public String getFeeMonthStr() {
        return feeMonthStr;
    }

    public String getWaterUsageStatus() {
        return waterUsageStatus;
    }

    public Long getWaterYield() {
        return waterYield;
    }

    public Double getLastSamePeriodWaterYield() {
        return lastSamePeriodWaterYield;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public String getChainValue() {
        return chainValue;
    }

    public Double getYearMonthAvg() {
        return yearMonthAvg;
    }

    public Double getYearMonthAvgPercentChange() {
        return yearMonthAvgPercentChange;
    }

    public Double getThreeMonthAvg() {
        return threeMonthAvg;
    }

    public Double getThreeMonthAvgPercentChange() {
        return threeMonthAvgPercentChange;
    }

    public String getWaterCompanyId() {
        return waterCompanyId;
    }

    public String getWaterCompanyName() {
        return waterCompanyName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The setter repeats the field's format so JSON input is parsed with the same pattern and
     * GMT+8 zone. Text that does not match the pattern fails deserialization.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    public void setFeeMonth(Date feeMonth) {
        // Stores the caller's Date reference as given, so later changes by the caller show through
        // this DTO.
        this.feeMonth = feeMonth;
    }

    public void setFeeMonthStr(String feeMonthStr) {
        this.feeMonthStr = feeMonthStr;
    }

    public void setWaterUsageStatus(String waterUsageStatus) {
        this.waterUsageStatus = waterUsageStatus;
    }

    public void setWaterYield(Long waterYield) {
        this.waterYield = waterYield;
    }

    public void setLastSamePeriodWaterYield(Double lastSamePeriodWaterYield) {
        this.lastSamePeriodWaterYield = lastSamePeriodWaterYield;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }

    public void setChainValue(String chainValue) {
        this.chainValue = chainValue;
    }

    public void setYearMonthAvg(Double yearMonthAvg) {
        this.yearMonthAvg = yearMonthAvg;
    }

    public void setYearMonthAvgPercentChange(Double yearMonthAvgPercentChange) {
        this.yearMonthAvgPercentChange = yearMonthAvgPercentChange;
    }

    public void setThreeMonthAvg(Double threeMonthAvg) {
        this.threeMonthAvg = threeMonthAvg;
    }

    public void setThreeMonthAvgPercentChange(Double threeMonthAvgPercentChange) {
        this.threeMonthAvgPercentChange = threeMonthAvgPercentChange;
    }

    public void setWaterCompanyId(String waterCompanyId) {
        this.waterCompanyId = waterCompanyId;
    }

    public void setWaterCompanyName(String waterCompanyName) {
        this.waterCompanyName = waterCompanyName;
    }

    /**
     * Compares all fifteen declared fields, using null-safe equality for each: two nulls match,
     * while null and non-null differ. It returns false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Also rejects null, because instanceof is false for null.
        if (!(o instanceof WaterSuddenChangeRecordDTO)) return false;
        final WaterSuddenChangeRecordDTO other = (WaterSuddenChangeRecordDTO) o;
        // Asks the other object whether it accepts this type. A subclass that overrides canEqual
        // can then refuse equality with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        // Numeric fields are checked before text fields. The order only decides which mismatch is
        // found first, not the result, but the set of fields must stay the same as in hashCode.
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$waterYield = this.getWaterYield();
        final Object other$waterYield = other.getWaterYield();
        if (this$waterYield == null ? other$waterYield != null : !this$waterYield.equals(other$waterYield))
            return false;
        final Object this$lastSamePeriodWaterYield = this.getLastSamePeriodWaterYield();
        final Object other$lastSamePeriodWaterYield = other.getLastSamePeriodWaterYield();
        if (this$lastSamePeriodWaterYield == null ? other$lastSamePeriodWaterYield != null : !this$lastSamePeriodWaterYield.equals(other$lastSamePeriodWaterYield))
            return false;
        final Object this$yearMonthAvg = this.getYearMonthAvg();
        final Object other$yearMonthAvg = other.getYearMonthAvg();
        if (this$yearMonthAvg == null ? other$yearMonthAvg != null : !this$yearMonthAvg.equals(other$yearMonthAvg))
            return false;
        final Object this$yearMonthAvgPercentChange = this.getYearMonthAvgPercentChange();
        final Object other$yearMonthAvgPercentChange = other.getYearMonthAvgPercentChange();
        if (this$yearMonthAvgPercentChange == null ? other$yearMonthAvgPercentChange != null : !this$yearMonthAvgPercentChange.equals(other$yearMonthAvgPercentChange))
            return false;
        final Object this$threeMonthAvg = this.getThreeMonthAvg();
        final Object other$threeMonthAvg = other.getThreeMonthAvg();
        if (this$threeMonthAvg == null ? other$threeMonthAvg != null : !this$threeMonthAvg.equals(other$threeMonthAvg))
            return false;
        final Object this$threeMonthAvgPercentChange = this.getThreeMonthAvgPercentChange();
        final Object other$threeMonthAvgPercentChange = other.getThreeMonthAvgPercentChange();
        if (this$threeMonthAvgPercentChange == null ? other$threeMonthAvgPercentChange != null : !this$threeMonthAvgPercentChange.equals(other$threeMonthAvgPercentChange))
            return false;
        final Object this$userName = this.getUserName();
        final Object other$userName = other.getUserName();
        if (this$userName == null ? other$userName != null : !this$userName.equals(other$userName)) return false;
        // Date.equals compares the millisecond instants, so two Dates for the same moment are
        // equal even if they are different objects.
        final Object this$feeMonth = this.getFeeMonth();
        final Object other$feeMonth = other.getFeeMonth();
        if (this$feeMonth == null ? other$feeMonth != null : !this$feeMonth.equals(other$feeMonth)) return false;
        final Object this$feeMonthStr = this.getFeeMonthStr();
        final Object other$feeMonthStr = other.getFeeMonthStr();
        if (this$feeMonthStr == null ? other$feeMonthStr != null : !this$feeMonthStr.equals(other$feeMonthStr))
            return false;
        final Object this$waterUsageStatus = this.getWaterUsageStatus();
        final Object other$waterUsageStatus = other.getWaterUsageStatus();
        if (this$waterUsageStatus == null ? other$waterUsageStatus != null : !this$waterUsageStatus.equals(other$waterUsageStatus))
            return false;
        final Object this$compareValue = this.getCompareValue();
        final Object other$compareValue = other.getCompareValue();
        if (this$compareValue == null ? other$compareValue != null : !this$compareValue.equals(other$compareValue))
            return false;
        final Object this$chainValue = this.getChainValue();
        final Object other$chainValue = other.getChainValue();
        if (this$chainValue == null ? other$chainValue != null : !this$chainValue.equals(other$chainValue))
            return false;
        final Object this$waterCompanyId = this.getWaterCompanyId();
        final Object other$waterCompanyId = other.getWaterCompanyId();
        if (this$waterCompanyId == null ? other$waterCompanyId != null : !this$waterCompanyId.equals(other$waterCompanyId))
            return false;
        final Object this$waterCompanyName = this.getWaterCompanyName();
        final Object other$waterCompanyName = other.getWaterCompanyName();
        if (this$waterCompanyName == null ? other$waterCompanyName != null : !this$waterCompanyName.equals(other$waterCompanyName))
            return false;
        // Reached only when every declared field matched. Nothing here calls the superclass
        // equals, so BaseDTO state is ignored.
        return true;
    }

    /**
     * Overrides the BaseDTO hook so equals here accepts only WaterSuddenChangeRecordDTO instances
     * and their subclasses.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof WaterSuddenChangeRecordDTO;
    }

    @Override
    public int hashCode() {
        // Folds the same fifteen fields, in the same order as equals, into a running total. Each
        // step multiplies by 59 and adds the field's hash, or 43 when the field is null, so
        // objects that are equal always hash the same.
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        // Worked start: userId = 5L gives 1 * 59 + Long.hashCode(5) = 64. A null userId gives 1 *
        // 59 + 43 = 102.
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $waterYield = this.getWaterYield();
        result = result * PRIME + ($waterYield == null ? 43 : $waterYield.hashCode());
        final Object $lastSamePeriodWaterYield = this.getLastSamePeriodWaterYield();
        result = result * PRIME + ($lastSamePeriodWaterYield == null ? 43 : $lastSamePeriodWaterYield.hashCode());
        final Object $yearMonthAvg = this.getYearMonthAvg();
        result = result * PRIME + ($yearMonthAvg == null ? 43 : $yearMonthAvg.hashCode());
        final Object $yearMonthAvgPercentChange = this.getYearMonthAvgPercentChange();
        result = result * PRIME + ($yearMonthAvgPercentChange == null ? 43 : $yearMonthAvgPercentChange.hashCode());
        final Object $threeMonthAvg = this.getThreeMonthAvg();
        result = result * PRIME + ($threeMonthAvg == null ? 43 : $threeMonthAvg.hashCode());
        final Object $threeMonthAvgPercentChange = this.getThreeMonthAvgPercentChange();
        result = result * PRIME + ($threeMonthAvgPercentChange == null ? 43 : $threeMonthAvgPercentChange.hashCode());
        final Object $userName = this.getUserName();
        result = result * PRIME + ($userName == null ? 43 : $userName.hashCode());
        final Object $feeMonth = this.getFeeMonth();
        result = result * PRIME + ($feeMonth == null ? 43 : $feeMonth.hashCode());
        final Object $feeMonthStr = this.getFeeMonthStr();
        result = result * PRIME + ($feeMonthStr == null ? 43 : $feeMonthStr.hashCode());
        final Object $waterUsageStatus = this.getWaterUsageStatus();
        result = result * PRIME + ($waterUsageStatus == null ? 43 : $waterUsageStatus.hashCode());
        final Object $compareValue = this.getCompareValue();
        result = result * PRIME + ($compareValue == null ? 43 : $compareValue.hashCode());
        final Object $chainValue = this.getChainValue();
        result = result * PRIME + ($chainValue == null ? 43 : $chainValue.hashCode());
        final Object $waterCompanyId = this.getWaterCompanyId();
        result = result * PRIME + ($waterCompanyId == null ? 43 : $waterCompanyId.hashCode());
        final Object $waterCompanyName = this.getWaterCompanyName();
        result = result * PRIME + ($waterCompanyName == null ? 43 : $waterCompanyName.hashCode());
        // Intermediate products pass the int range after a few fields and wrap silently. The
        // result is still deterministic, and negative values are normal.
        return result;
    }

    @Override
    public String toString() {
        // feeMonth is printed with Date.toString, which uses the JVM default zone and its own
        // layout, not the GMT+8 pattern used for JSON.
        return "WaterSuddenChangeRecordDTO(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", feeMonth=" + this.getFeeMonth() + ", feeMonthStr=" + this.getFeeMonthStr() + ", waterUsageStatus=" + this.getWaterUsageStatus() + ", waterYield=" + this.getWaterYield() + ", lastSamePeriodWaterYield=" + this.getLastSamePeriodWaterYield() + ", compareValue=" + this.getCompareValue() + ", chainValue=" + this.getChainValue() + ", yearMonthAvg=" + this.getYearMonthAvg() + ", yearMonthAvgPercentChange=" + this.getYearMonthAvgPercentChange() + ", threeMonthAvg=" + this.getThreeMonthAvg() + ", threeMonthAvgPercentChange=" + this.getThreeMonthAvgPercentChange() + ", waterCompanyId=" + this.getWaterCompanyId() + ", waterCompanyName=" + this.getWaterCompanyName() + ")";
    }
}
