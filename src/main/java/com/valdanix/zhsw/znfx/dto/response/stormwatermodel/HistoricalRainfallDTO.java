/*
 * Describes one historical rain event: an identifier, start and end times, duration in minutes,
 * return period in years with its display name, total and peak-hour rainfall in millimetres,
 * counts of affected areas and waterlogging points, a similarity value and a list of
 * RainfallEffectDTO entries. It extends BaseDTO. equals and hashCode both call into BaseDTO before
 * handling the fields declared here, so BaseDTO's own results decide part of both. The two time
 * fields are tied to a fixed text pattern for JSON, both when written and when read. All fields
 * are plain mutable values, set one by one with no cross-checking.
 */
package com.valdanix.zhsw.znfx.dto.response.stormwatermodel;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.valdanix.zhsw.znfx.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

/**
 * 历史降雨信息
 */
@Schema(description = "历史降雨详情dto")
public class HistoricalRainfallDTO extends BaseDTO {

    @Schema(description = "降雨编号")
    private String code;

    /**
     * Jackson writes and reads this field as a four-digit year, month and day, a space, then
     * 24-hour hours, minutes and seconds. Text in another shape, such as one using a 'T' separator
     * or carrying fractional seconds, fails to parse.
     */
    @Schema(description = "降雨开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private LocalDateTime startTime;

    /**
     * Nothing here checks that endTime is after startTime. duration is stored separately and is
     * not worked out from the two times.
     */
    @Schema(description = "降雨结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private LocalDateTime endTime;

    @Schema(description = "历时（分钟）")
    private Integer duration;

    /**
     * frequency holds the return period as a whole number of years, and frequencyStr holds its
     * display text. The two are set separately and nothing here keeps them matched.
     */
    @Schema(description = "频率（几年一遇）")
    private Integer frequency;

    @Schema(description = "频率（几年一遇）名称")
    private String frequencyStr;

    /**
     * Held as whole millimetres, so fractional rainfall amounts cannot be stored in this field or
     * in maxHourRainfall.
     */
    @Schema(description = "累计雨量（mm）")
    private Integer totalRainfall;

    @Schema(description = "最大小时雨量（mm）")
    private Integer maxHourRainfall;

    @Schema(description = "影响片区（个）")
    private Integer influenceDistrict;

    @Schema(description = "积水点（处）")
    private Integer waterPoint;

    @Schema(description = "相似度")
    private Integer similarity;

    /**
     * Compared with List.equals, so both the element order and each element's own equals decide
     * whether two events match.
     */
    @Schema(description = "降雨影响列表")
    private List<RainfallEffectDTO> rainfallEffects;

    public String getCode() {
        return code;
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getFrequencyStr() {
        return frequencyStr;
    }

    public Integer getTotalRainfall() {
        return totalRainfall;
    }

    public Integer getMaxHourRainfall() {
        return maxHourRainfall;
    }

    public Integer getInfluenceDistrict() {
        return influenceDistrict;
    }

    public Integer getWaterPoint() {
        return waterPoint;
    }

    public Integer getSimilarity() {
        return similarity;
    }

    public List<RainfallEffectDTO> getRainfallEffects() {
        return rainfallEffects;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    public void setStartTime(final LocalDateTime startTime) {
        this.startTime = startTime;
    }

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    public void setEndTime(final LocalDateTime endTime) {
        this.endTime = endTime;
    }

    public void setDuration(final Integer duration) {
        this.duration = duration;
    }

    public void setFrequency(final Integer frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyStr(final String frequencyStr) {
        this.frequencyStr = frequencyStr;
    }

    public void setTotalRainfall(final Integer totalRainfall) {
        this.totalRainfall = totalRainfall;
    }

    public void setMaxHourRainfall(final Integer maxHourRainfall) {
        this.maxHourRainfall = maxHourRainfall;
    }

    public void setInfluenceDistrict(final Integer influenceDistrict) {
        this.influenceDistrict = influenceDistrict;
    }

    public void setWaterPoint(final Integer waterPoint) {
        this.waterPoint = waterPoint;
    }

    public void setSimilarity(final Integer similarity) {
        this.similarity = similarity;
    }

    public void setRainfallEffects(final List<RainfallEffectDTO> rainfallEffects) {
        this.rainfallEffects = rainfallEffects;
    }

    @Override
    public String toString() {
        // Fields inherited from BaseDTO are left out and super.toString is not called. Two objects
        // that print alike can therefore still be unequal.
        return "HistoricalRainfallDTO(code=" + this.getCode() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", duration=" + this.getDuration() + ", frequency=" + this.getFrequency() + ", frequencyStr=" + this.getFrequencyStr() + ", totalRainfall=" + this.getTotalRainfall() + ", maxHourRainfall=" + this.getMaxHourRainfall() + ", influenceDistrict=" + this.getInfluenceDistrict() + ", waterPoint=" + this.getWaterPoint() + ", similarity=" + this.getSimilarity() + ", rainfallEffects=" + this.getRainfallEffects() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HistoricalRainfallDTO)) return false;
        final HistoricalRainfallDTO other = (HistoricalRainfallDTO) o;
        // The checks run in a fixed order: the other object's canEqual first, then BaseDTO's
        // equals with the original argument, then the fields declared here. The first failure
        // returns false.
        if (!other.canEqual(this)) return false;
        // If BaseDTO's equals reports false, no field of this class is compared.
        if (!super.equals(o)) return false;
        // The Integer fields are compared first, then the code, the times, frequencyStr and
        // finally the effects list, which is the most costly to compare.
        final Object this$duration = this.getDuration();
        final Object other$duration = other.getDuration();
        if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
        final Object this$frequency = this.getFrequency();
        final Object other$frequency = other.getFrequency();
        if (this$frequency == null ? other$frequency != null : !this$frequency.equals(other$frequency)) return false;
        final Object this$totalRainfall = this.getTotalRainfall();
        final Object other$totalRainfall = other.getTotalRainfall();
        if (this$totalRainfall == null ? other$totalRainfall != null : !this$totalRainfall.equals(other$totalRainfall))
            return false;
        final Object this$maxHourRainfall = this.getMaxHourRainfall();
        final Object other$maxHourRainfall = other.getMaxHourRainfall();
        if (this$maxHourRainfall == null ? other$maxHourRainfall != null : !this$maxHourRainfall.equals(other$maxHourRainfall))
            return false;
        final Object this$influenceDistrict = this.getInfluenceDistrict();
        final Object other$influenceDistrict = other.getInfluenceDistrict();
        if (this$influenceDistrict == null ? other$influenceDistrict != null : !this$influenceDistrict.equals(other$influenceDistrict))
            return false;
        final Object this$waterPoint = this.getWaterPoint();
        final Object other$waterPoint = other.getWaterPoint();
        if (this$waterPoint == null ? other$waterPoint != null : !this$waterPoint.equals(other$waterPoint))
            return false;
        final Object this$similarity = this.getSimilarity();
        final Object other$similarity = other.getSimilarity();
        if (this$similarity == null ? other$similarity != null : !this$similarity.equals(other$similarity))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) return false;
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) return false;
        final Object this$frequencyStr = this.getFrequencyStr();
        final Object other$frequencyStr = other.getFrequencyStr();
        if (this$frequencyStr == null ? other$frequencyStr != null : !this$frequencyStr.equals(other$frequencyStr))
            return false;
        final Object this$rainfallEffects = this.getRainfallEffects();
        final Object other$rainfallEffects = other.getRainfallEffects();
        if (this$rainfallEffects == null ? other$rainfallEffects != null : !this$rainfallEffects.equals(other$rainfallEffects))
            return false;
        return true;
    }

    /**
     * Overrides BaseDTO's hook to accept only HistoricalRainfallDTO instances, so any equals that
     * consults this method rejects an object that is only a BaseDTO.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof HistoricalRainfallDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from super.hashCode instead of 1 keeps the hash consistent with equals, which
        // also defers to BaseDTO. As an example, if super gives 0 and duration is 90, the result
        // becomes 0 * 59 + 90 = 90, since an Integer hashes to its own value. A null frequency
        // then gives 90 * 59 + 43 = 5353.
        int result = super.hashCode();
        final Object $duration = this.getDuration();
        result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
        final Object $frequency = this.getFrequency();
        result = result * PRIME + ($frequency == null ? 43 : $frequency.hashCode());
        final Object $totalRainfall = this.getTotalRainfall();
        result = result * PRIME + ($totalRainfall == null ? 43 : $totalRainfall.hashCode());
        final Object $maxHourRainfall = this.getMaxHourRainfall();
        result = result * PRIME + ($maxHourRainfall == null ? 43 : $maxHourRainfall.hashCode());
        final Object $influenceDistrict = this.getInfluenceDistrict();
        result = result * PRIME + ($influenceDistrict == null ? 43 : $influenceDistrict.hashCode());
        final Object $waterPoint = this.getWaterPoint();
        result = result * PRIME + ($waterPoint == null ? 43 : $waterPoint.hashCode());
        final Object $similarity = this.getSimilarity();
        result = result * PRIME + ($similarity == null ? 43 : $similarity.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $frequencyStr = this.getFrequencyStr();
        result = result * PRIME + ($frequencyStr == null ? 43 : $frequencyStr.hashCode());
        final Object $rainfallEffects = this.getRainfallEffects();
        result = result * PRIME + ($rainfallEffects == null ? 43 : $rainfallEffects.hashCode());
        return result;
    }

}
