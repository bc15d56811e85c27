/*
 * Carries the filter criteria of a query: sets of facility, device, type and status ids, single
 * ids and names for line, district, road and division, two Integer min/max pairs, and two Date
 * ranges that Spring binds from text in one fixed pattern. The fields are touched only through
 * plain getters and setters, so every criterion is optional and stays null until a setter or the
 * binder fills it. equals, hashCode and toString each read all nineteen fields through the
 * getters, so the three stay in step; a field added later must be added to all three to keep equal
 * objects hashing alike.
 */
package com.valdanix.zhsw.znfx.dto.request.gisanalysis;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Has only the implicit no-argument constructor and performs no checks, so nothing here requires a
 * min to be below its max or a start date to come before its end date; any such rule belongs to
 * the code that reads these values.
 */
public class RainSewageMixedDataQueryDto {

    /**
     * Held as a Set, so duplicate ids sent by a client collapse into one entry; null and an empty
     * set are different values here and compare unequal in equals.
     */
    @Schema(description = "设施id集合")
    private Set<String> facilityIds;

    @Schema(description = "管线编号")
    private String lineNo;

    @Schema(description = "片区id")
    private String districtId;

    @Schema(description = "道路名称")
    private String roadName;

    @Schema(description = "道路ID")
    private String roadId;

    @Schema(description = "行政区划id")
    private String divisionId;

    /**
     * Holds integer codes; as with the other sets, repeated codes collapse into one entry.
     */
    @Schema(description = "雨污混接类型")
    private Set<Integer> rainSewageMixedTypes;

    /**
     * Paired with durationHoursMax; both are boxed Integers, so an absent bound stays null instead
     * of defaulting to 0, and a caller can tell "not given" from zero.
     */
    @Schema(description = "持续时长")
    private Integer durationHoursMin;

    @Schema(description = "持续时长")
    private Integer durationHoursMax;

    /**
     * Paired with occTimesMax and, like the duration pair, boxed so that a missing bound is null
     * rather than 0.
     */
    @Schema(description = "发生次数上限")
    private Integer occTimesMin;

    @Schema(description = "发生次数下限")
    private Integer occTimesMax;

    /**
     * Bound from a string with a four-digit year, two-digit month and day, and 24-hour time to the
     * second; text in another shape fails Spring's conversion for this field instead of being
     * guessed at.
     */
    @Schema(description = "开始生成时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startOccDate;

    @Schema(description = "结束生成时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endOccDate;

    /**
     * Forms a second date range, independent of the startOccDate/endOccDate pair, using the same
     * binding pattern.
     */
    @Schema(description = "开始更新时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startCalDate;

    @Schema(description = "结束更新时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endCalDate;

    @Schema(description = "确认状态")
    private Set<Integer> confirmStatuses;

    @Schema(description = "设备名称，支持模糊搜索")
    private String deviceName;

    @Schema(description = "绑定设备id集合")
    private Set<String> deviceIds;

    /**
     * A single String rather than a collection, even though it holds several keys; it is stored
     * and compared exactly as received.
     */
    @Schema(description = "主键集合 适配总部导出组件")
    private String ids;

    /**
     * Returns the stored Set itself, so a caller that adds to or removes from it changes this DTO
     * and its hashCode.
     */
    public Set<String> getFacilityIds() {
        return facilityIds;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getRoadId() {
        return roadId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public Set<Integer> getRainSewageMixedTypes() {
        return rainSewageMixedTypes;
    }

    public Integer getDurationHoursMin() {
        return durationHoursMin;
    }

    public Integer getDurationHoursMax() {
        return durationHoursMax;
    }

    public Integer getOccTimesMin() {
        return occTimesMin;
    }

    public Integer getOccTimesMax() {
        return occTimesMax;
    }

    /**
     * Returns the stored Date object; java.util.Date is mutable, so calling setTime on the result
     * alters this DTO.
     */
    public Date getStartOccDate() {
        return startOccDate;
    }

    public Date getEndOccDate() {
        return endOccDate;
    }

    public Date getStartCalDate() {
        return startCalDate;
    }

    public Date getEndCalDate() {
        return endCalDate;
    }

    public Set<Integer> getConfirmStatuses() {
        return confirmStatuses;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Set<String> getDeviceIds() {
        return deviceIds;
    }

    public String getIds() {
        return ids;
    }

    /**
     * Keeps the caller's Set reference as it is, so later changes the caller makes to that Set
     * show through this object.
     */
    public void setFacilityIds(Set<String> facilityIds) {
        this.facilityIds = facilityIds;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setRainSewageMixedTypes(Set<Integer> rainSewageMixedTypes) {
        this.rainSewageMixedTypes = rainSewageMixedTypes;
    }

    public void setDurationHoursMin(Integer durationHoursMin) {
        this.durationHoursMin = durationHoursMin;
    }

    public void setDurationHoursMax(Integer durationHoursMax) {
        this.durationHoursMax = durationHoursMax;
    }

    public void setOccTimesMin(Integer occTimesMin) {
        this.occTimesMin = occTimesMin;
    }

    public void setOccTimesMax(Integer occTimesMax) {
        this.occTimesMax = occTimesMax;
    }

    public void setStartOccDate(Date startOccDate) {
        this.startOccDate = startOccDate;
    }

    public void setEndOccDate(Date endOccDate) {
        this.endOccDate = endOccDate;
    }

    public void setStartCalDate(Date startCalDate) {
        this.startCalDate = startCalDate;
    }

    public void setEndCalDate(Date endCalDate) {
        this.endCalDate = endCalDate;
    }

    public void setConfirmStatuses(Set<Integer> confirmStatuses) {
        this.confirmStatuses = confirmStatuses;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceIds(Set<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Compares field by field and returns false at the first mismatch; the four Integer bounds are
     * checked first, then the remaining fields in declaration order.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof RainSewageMixedDataQueryDto)) return false;
        final RainSewageMixedDataQueryDto other = (RainSewageMixedDataQueryDto) o;
        // Asks the other object whether it accepts this one, so a subclass whose canEqual rejects
        // this base type gives false from either side.
        if (!other.canEqual(this)) return false;
        // Each field uses the same test: both null counts as a match, exactly one null fails, and
        // otherwise the field's own equals decides, so two distinct Integer objects holding 5
        // still match.
        final Object this$durationHoursMin = this.getDurationHoursMin();
        final Object other$durationHoursMin = other.getDurationHoursMin();
        if (this$durationHoursMin == null ? other$durationHoursMin != null : !this$durationHoursMin.equals(other$durationHoursMin))
            return false;
        final Object this$durationHoursMax = this.getDurationHoursMax();
        final Object other$durationHoursMax = other.getDurationHoursMax();
        if (this$durationHoursMax == null ? other$durationHoursMax != null : !this$durationHoursMax.equals(other$durationHoursMax))
            return false;
        final Object this$occTimesMin = this.getOccTimesMin();
        final Object other$occTimesMin = other.getOccTimesMin();
        if (this$occTimesMin == null ? other$occTimesMin != null : !this$occTimesMin.equals(other$occTimesMin))
            return false;
        final Object this$occTimesMax = this.getOccTimesMax();
        final Object other$occTimesMax = other.getOccTimesMax();
        if (this$occTimesMax == null ? other$occTimesMax != null : !this$occTimesMax.equals(other$occTimesMax))
            return false;
        // Set.equals compares contents, so facility ids {a, b} and {b, a} match even when the two
        // Sets are different implementations.
        final Object this$facilityIds = this.getFacilityIds();
        final Object other$facilityIds = other.getFacilityIds();
        if (this$facilityIds == null ? other$facilityIds != null : !this$facilityIds.equals(other$facilityIds))
            return false;
        final Object this$lineNo = this.getLineNo();
        final Object other$lineNo = other.getLineNo();
        if (this$lineNo == null ? other$lineNo != null : !this$lineNo.equals(other$lineNo)) return false;
        final Object this$districtId = this.getDistrictId();
        final Object other$districtId = other.getDistrictId();
        if (this$districtId == null ? other$districtId != null : !this$districtId.equals(other$districtId))
            return false;
        final Object this$roadName = this.getRoadName();
        final Object other$roadName = other.getRoadName();
        if (this$roadName == null ? other$roadName != null : !this$roadName.equals(other$roadName)) return false;
        final Object this$roadId = this.getRoadId();
        final Object other$roadId = other.getRoadId();
        if (this$roadId == null ? other$roadId != null : !this$roadId.equals(other$roadId)) return false;
        final Object this$divisionId = this.getDivisionId();
        final Object other$divisionId = other.getDivisionId();
        if (this$divisionId == null ? other$divisionId != null : !this$divisionId.equals(other$divisionId))
            return false;
        final Object this$rainSewageMixedTypes = this.getRainSewageMixedTypes();
        final Object other$rainSewageMixedTypes = other.getRainSewageMixedTypes();
        if (this$rainSewageMixedTypes == null ? other$rainSewageMixedTypes != null : !this$rainSewageMixedTypes.equals(other$rainSewageMixedTypes))
            return false;
        // Date.equals compares millisecond instants, so two dates bound from the same string
        // match.
        final Object this$startOccDate = this.getStartOccDate();
        final Object other$startOccDate = other.getStartOccDate();
        if (this$startOccDate == null ? other$startOccDate != null : !this$startOccDate.equals(other$startOccDate))
            return false;
        final Object this$endOccDate = this.getEndOccDate();
        final Object other$endOccDate = other.getEndOccDate();
        if (this$endOccDate == null ? other$endOccDate != null : !this$endOccDate.equals(other$endOccDate))
            return false;
        final Object this$startCalDate = this.getStartCalDate();
        final Object other$startCalDate = other.getStartCalDate();
        if (this$startCalDate == null ? other$startCalDate != null : !this$startCalDate.equals(other$startCalDate))
            return false;
        final Object this$endCalDate = this.getEndCalDate();
        final Object other$endCalDate = other.getEndCalDate();
        if (this$endCalDate == null ? other$endCalDate != null : !this$endCalDate.equals(other$endCalDate))
            return false;
        final Object this$confirmStatuses = this.getConfirmStatuses();
        final Object other$confirmStatuses = other.getConfirmStatuses();
        if (this$confirmStatuses == null ? other$confirmStatuses != null : !this$confirmStatuses.equals(other$confirmStatuses))
            return false;
        final Object this$deviceName = this.getDeviceName();
        final Object other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
            return false;
        final Object this$deviceIds = this.getDeviceIds();
        final Object other$deviceIds = other.getDeviceIds();
        if (this$deviceIds == null ? other$deviceIds != null : !this$deviceIds.equals(other$deviceIds))
            return false;
        final Object this$ids = this.getIds();
        final Object other$ids = other.getIds();
        if (this$ids == null ? other$ids != null : !this$ids.equals(other$ids)) return false;
        return true;
    }

    /**
     * Called on the other object from equals; a subclass that overrides it to require its own type
     * then refuses equality in both directions, which keeps equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RainSewageMixedDataQueryDto;
    }

    /**
     * Folds the fields in the same order that equals compares them, multiplying by 59 before each
     * add and letting the int overflow wrap; with every field null the first step gives 1*59+43 =
     * 102 and the second 102*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $durationHoursMin = this.getDurationHoursMin();
        // A null field contributes the constant 43, so null and a value whose own hashCode is 0
        // usually end up with different results.
        result = result * PRIME + ($durationHoursMin == null ? 43 : $durationHoursMin.hashCode());
        final Object $durationHoursMax = this.getDurationHoursMax();
        result = result * PRIME + ($durationHoursMax == null ? 43 : $durationHoursMax.hashCode());
        final Object $occTimesMin = this.getOccTimesMin();
        result = result * PRIME + ($occTimesMin == null ? 43 : $occTimesMin.hashCode());
        final Object $occTimesMax = this.getOccTimesMax();
        result = result * PRIME + ($occTimesMax == null ? 43 : $occTimesMax.hashCode());
        final Object $facilityIds = this.getFacilityIds();
        result = result * PRIME + ($facilityIds == null ? 43 : $facilityIds.hashCode());
        final Object $lineNo = this.getLineNo();
        result = result * PRIME + ($lineNo == null ? 43 : $lineNo.hashCode());
        final Object $districtId = this.getDistrictId();
        result = result * PRIME + ($districtId == null ? 43 : $districtId.hashCode());
        final Object $roadName = this.getRoadName();
        result = result * PRIME + ($roadName == null ? 43 : $roadName.hashCode());
        final Object $roadId = this.getRoadId();
        result = result * PRIME + ($roadId == null ? 43 : $roadId.hashCode());
        final Object $divisionId = this.getDivisionId();
        result = result * PRIME + ($divisionId == null ? 43 : $divisionId.hashCode());
        final Object $rainSewageMixedTypes = this.getRainSewageMixedTypes();
        result = result * PRIME + ($rainSewageMixedTypes == null ? 43 : $rainSewageMixedTypes.hashCode());
        final Object $startOccDate = this.getStartOccDate();
        result = result * PRIME + ($startOccDate == null ? 43 : $startOccDate.hashCode());
        final Object $endOccDate = this.getEndOccDate();
        result = result * PRIME + ($endOccDate == null ? 43 : $endOccDate.hashCode());
        final Object $startCalDate = this.getStartCalDate();
        result = result * PRIME + ($startCalDate == null ? 43 : $startCalDate.hashCode());
        final Object $endCalDate = this.getEndCalDate();
        result = result * PRIME + ($endCalDate == null ? 43 : $endCalDate.hashCode());
        final Object $confirmStatuses = this.getConfirmStatuses();
        result = result * PRIME + ($confirmStatuses == null ? 43 : $confirmStatuses.hashCode());
        final Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        final Object $deviceIds = this.getDeviceIds();
        result = result * PRIME + ($deviceIds == null ? 43 : $deviceIds.hashCode());
        final Object $ids = this.getIds();
        result = result * PRIME + ($ids == null ? 43 : $ids.hashCode());
        return result;
    }

    /**
     * Dates appear in Date.toString form rather than in the binding pattern, and sets appear in
     * their own iteration order, so this output cannot be fed back in as request parameters.
     */
    @Override
    public String toString() {
        return "RainSewageMixedDataQueryDto(facilityIds=" + this.getFacilityIds() + ", lineNo=" + this.getLineNo() + ", districtId=" + this.getDistrictId() + ", roadName=" + this.getRoadName() + ", roadId=" + this.getRoadId() + ", divisionId=" + this.getDivisionId() + ", rainSewageMixedTypes=" + this.getRainSewageMixedTypes() + ", durationHoursMin=" + this.getDurationHoursMin() + ", durationHoursMax=" + this.getDurationHoursMax() + ", occTimesMin=" + this.getOccTimesMin() + ", occTimesMax=" + this.getOccTimesMax() + ", startOccDate=" + this.getStartOccDate() + ", endOccDate=" + this.getEndOccDate() + ", startCalDate=" + this.getStartCalDate() + ", endCalDate=" + this.getEndCalDate() + ", confirmStatuses=" + this.getConfirmStatuses() + ", deviceName=" + this.getDeviceName() + ", deviceIds=" + this.getDeviceIds() + ", ids=" + this.getIds() + ")";
    }
}
