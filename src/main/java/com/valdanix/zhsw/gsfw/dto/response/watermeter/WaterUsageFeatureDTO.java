/*
 * Describes a customer's usage pattern: a status text, the daily average, maximum and minimum as
 * text, and a list of per-time TimeValue points, each with flow readings and a night-flow
 * threshold flag. It stands alone, with no superclass. equals and hashCode cover all five
 * top-level fields, and the list comparison goes element by element through TimeValue.equals.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @Description 用水特征
 **/
public class WaterUsageFeatureDTO {
    @Schema(description = "用水状态")
    private String waterUsageStatus;

    /**
     * These statistics are Strings, not numbers, so equality is textual: "1.0" and "1.00" count as
     * different.
     */
    @Schema(description = "日均用水量")
    private String dayAvgWater;

    @Schema(description = "最大日用水量")
    private String maxDayWater;

    @Schema(description = "最小日用水量")
    private String minDayWater;

    /**
     * May be null or empty. An empty list and a null list are not equal to each other.
     */
    @Schema(description = "数据")
    private List<TimeValue> dataList;

    public String getWaterUsageStatus() {
        return waterUsageStatus;
    }

    public String getDayAvgWater() {
        return dayAvgWater;
    }

    public String getMaxDayWater() {
        return maxDayWater;
    }

    public String getMinDayWater() {
        return minDayWater;
    }

    /**
     * Returns the stored list itself. Adding to or changing it alters this DTO's equality and
     * hash.
     */
    public List<TimeValue> getDataList() {
        return dataList;
    }

    public void setWaterUsageStatus(String waterUsageStatus) {
        this.waterUsageStatus = waterUsageStatus;
    }

    public void setDayAvgWater(String dayAvgWater) {
        this.dayAvgWater = dayAvgWater;
    }

    public void setMaxDayWater(String maxDayWater) {
        this.maxDayWater = maxDayWater;
    }

    public void setMinDayWater(String minDayWater) {
        this.minDayWater = minDayWater;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller show through this DTO.
     */
    public void setDataList(List<TimeValue> dataList) {
        this.dataList = dataList;
    }

    /**
     * Null-safe comparison of all five fields, returning false at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WaterUsageFeatureDTO)) return false;
        final WaterUsageFeatureDTO other = (WaterUsageFeatureDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$waterUsageStatus = this.getWaterUsageStatus();
        final Object other$waterUsageStatus = other.getWaterUsageStatus();
        if (this$waterUsageStatus == null ? other$waterUsageStatus != null : !this$waterUsageStatus.equals(other$waterUsageStatus))
            return false;
        final Object this$dayAvgWater = this.getDayAvgWater();
        final Object other$dayAvgWater = other.getDayAvgWater();
        if (this$dayAvgWater == null ? other$dayAvgWater != null : !this$dayAvgWater.equals(other$dayAvgWater))
            return false;
        final Object this$maxDayWater = this.getMaxDayWater();
        final Object other$maxDayWater = other.getMaxDayWater();
        if (this$maxDayWater == null ? other$maxDayWater != null : !this$maxDayWater.equals(other$maxDayWater))
            return false;
        final Object this$minDayWater = this.getMinDayWater();
        final Object other$minDayWater = other.getMinDayWater();
        if (this$minDayWater == null ? other$minDayWater != null : !this$minDayWater.equals(other$minDayWater))
            return false;
        final Object this$dataList = this.getDataList();
        final Object other$dataList = other.getDataList();
        // List.equals is order-sensitive. The same points in a different order make the DTOs
        // unequal.
        if (this$dataList == null ? other$dataList != null : !this$dataList.equals(other$dataList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WaterUsageFeatureDTO;
    }

    @Override
    public int hashCode() {
        // Worked case: with all five fields null, the total runs 1 → 102 → 6061 → 357642 →
        // 21100921 → 1244954382, which still fits in an int.
        final int PRIME = 59;
        int result = 1;
        final Object $waterUsageStatus = this.getWaterUsageStatus();
        result = result * PRIME + ($waterUsageStatus == null ? 43 : $waterUsageStatus.hashCode());
        final Object $dayAvgWater = this.getDayAvgWater();
        result = result * PRIME + ($dayAvgWater == null ? 43 : $dayAvgWater.hashCode());
        final Object $maxDayWater = this.getMaxDayWater();
        result = result * PRIME + ($maxDayWater == null ? 43 : $maxDayWater.hashCode());
        final Object $minDayWater = this.getMinDayWater();
        result = result * PRIME + ($minDayWater == null ? 43 : $minDayWater.hashCode());
        final Object $dataList = this.getDataList();
        // The list's hash combines each TimeValue's hash in order, so reordering points changes
        // the result.
        result = result * PRIME + ($dataList == null ? 43 : $dataList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WaterUsageFeatureDTO(waterUsageStatus=" + this.getWaterUsageStatus() + ", dayAvgWater=" + this.getDayAvgWater() + ", maxDayWater=" + this.getMaxDayWater() + ", minDayWater=" + this.getMinDayWater() + ", dataList=" + this.getDataList() + ")";
    }


    /**
     * A single data point in the series. Both time forms, three flow readings as text, and an
     * over-threshold flag are kept side by side, and nothing here keeps them consistent with each
     * other.
     */
    public static class TimeValue {

        /**
         * The only field without a Schema description. Like time, it is set independently, so the
         * numeric and text forms may differ.
         */
        private Long timeLong;

        @Schema(description = "时间")
        private String time;

        @Schema(description = "日均流量")
        private String value;

        @Schema(description = "日均小时流量")
        private String dayAvgHour;

        @Schema(description = "夜间最小流量")
        private String nightMinValue;

        /**
         * Boxed Boolean with three states: true, false, or null. equals treats null as different
         * from both true and false.
         */
        @Schema(description = "夜间最小流量是否超出夜间最小流量占比阈值")
        private Boolean overThreshold;

        public Long getTimeLong() {
            return timeLong;
        }

        public String getTime() {
            return time;
        }

        public String getValue() {
            return value;
        }

        public String getDayAvgHour() {
            return dayAvgHour;
        }

        public String getNightMinValue() {
            return nightMinValue;
        }

        public Boolean getOverThreshold() {
            return overThreshold;
        }

        public void setTimeLong(Long timeLong) {
            this.timeLong = timeLong;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setDayAvgHour(String dayAvgHour) {
            this.dayAvgHour = dayAvgHour;
        }

        public void setNightMinValue(String nightMinValue) {
            this.nightMinValue = nightMinValue;
        }

        public void setOverThreshold(Boolean overThreshold) {
            this.overThreshold = overThreshold;
        }

        /**
         * Compares all six fields with null-safe equality. The numeric and flag fields are checked
         * before the strings, and the method stops at the first mismatch.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof TimeValue)) return false;
            final TimeValue other = (TimeValue) o;
            // Lets a subclass refuse equality through its own canEqual, which keeps the relation
            // symmetric.
            if (!other.canEqual(this)) return false;
            final Object this$timeLong = this.getTimeLong();
            final Object other$timeLong = other.getTimeLong();
            if (this$timeLong == null ? other$timeLong != null : !this$timeLong.equals(other$timeLong)) return false;
            final Object this$overThreshold = this.getOverThreshold();
            final Object other$overThreshold = other.getOverThreshold();
            if (this$overThreshold == null ? other$overThreshold != null : !this$overThreshold.equals(other$overThreshold))
                return false;
            final Object this$time = this.getTime();
            final Object other$time = other.getTime();
            if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
            final Object this$value = this.getValue();
            final Object other$value = other.getValue();
            if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
            final Object this$dayAvgHour = this.getDayAvgHour();
            final Object other$dayAvgHour = other.getDayAvgHour();
            if (this$dayAvgHour == null ? other$dayAvgHour != null : !this$dayAvgHour.equals(other$dayAvgHour))
                return false;
            final Object this$nightMinValue = this.getNightMinValue();
            final Object other$nightMinValue = other.getNightMinValue();
            if (this$nightMinValue == null ? other$nightMinValue != null : !this$nightMinValue.equals(other$nightMinValue))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof TimeValue;
        }

        /**
         * Same fold as the outer class, over the six fields in equals order. With every field null
         * the total reaches 73452308581 at the last step, which wraps to 437864549 as an int.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $timeLong = this.getTimeLong();
            result = result * PRIME + ($timeLong == null ? 43 : $timeLong.hashCode());
            final Object $overThreshold = this.getOverThreshold();
            result = result * PRIME + ($overThreshold == null ? 43 : $overThreshold.hashCode());
            final Object $time = this.getTime();
            result = result * PRIME + ($time == null ? 43 : $time.hashCode());
            final Object $value = this.getValue();
            result = result * PRIME + ($value == null ? 43 : $value.hashCode());
            final Object $dayAvgHour = this.getDayAvgHour();
            result = result * PRIME + ($dayAvgHour == null ? 43 : $dayAvgHour.hashCode());
            final Object $nightMinValue = this.getNightMinValue();
            result = result * PRIME + ($nightMinValue == null ? 43 : $nightMinValue.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Labels the output with the outer class name, so log lines show which nested type
            // printed.
            return "WaterUsageFeatureDTO.TimeValue(timeLong=" + this.getTimeLong() + ", time=" + this.getTime() + ", value=" + this.getValue() + ", dayAvgHour=" + this.getDayAvgHour() + ", nightMinValue=" + this.getNightMinValue() + ", overThreshold=" + this.getOverThreshold() + ")";
        }
    }
}
