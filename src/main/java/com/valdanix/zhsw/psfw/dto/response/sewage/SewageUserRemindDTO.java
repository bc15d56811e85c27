/*
 * Carries one reminder setting for drainage users: which user type it applies to, a time type and
 * length, and the person who receives it. Values go in and out through plain getters and setters
 * with no checks. Equality, hashing and the text form are built from the five fields declared
 * here, so a field added later must be added to all three to keep them consistent.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import com.valdanix.cloud.zhsw.jcss.dto.BaseDTO;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 排水户提醒事项
 */
public class SewageUserRemindDTO extends BaseDTO {

    /**
     * Holds one of the integer codes listed in the schema description (0 to 6), but the setter
     * accepts any Integer, including null or a value outside that list.
     */
    @Schema(description = "排水户类型 0重点企业 1餐饮 2美容美发 3洗浴 4旅馆 5洗衣 6洗车")
    private Integer type;

    @Schema(description = "时间类型")
    private Integer timeType;

    /**
     * Stored as a bare number next to timeType; neither value is range-checked or validated
     * against the other here.
     */
    @Schema(description = "提醒时长")
    private Integer timeLength;

    @Schema(description = "接收人ID")
    private String receiveId;

    @Schema(description = "接收人名称")
    private String receiveName;

    public Integer getType() {
        return type;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public Integer getTimeLength() {
        return timeLength;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public void setTimeLength(Integer timeLength) {
        this.timeLength = timeLength;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    /**
     * Objects are equal when each of the five fields declared in this class matches, with null
     * matching only null; state inherited from BaseDTO does not take part in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SewageUserRemindDTO)) return false;
        final SewageUserRemindDTO other = (SewageUserRemindDTO) o;
        // Asking the other object's canEqual keeps the test symmetric: a subclass that overrides
        // canEqual to reject this type is not reported equal to a plain instance.
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$timeType = this.getTimeType();
        final Object other$timeType = other.getTimeType();
        if (this$timeType == null ? other$timeType != null : !this$timeType.equals(other$timeType)) return false;
        final Object this$timeLength = this.getTimeLength();
        final Object other$timeLength = other.getTimeLength();
        if (this$timeLength == null ? other$timeLength != null : !this$timeLength.equals(other$timeLength))
            return false;
        final Object this$receiveId = this.getReceiveId();
        final Object other$receiveId = other.getReceiveId();
        if (this$receiveId == null ? other$receiveId != null : !this$receiveId.equals(other$receiveId)) return false;
        final Object this$receiveName = this.getReceiveName();
        final Object other$receiveName = other.getReceiveName();
        if (this$receiveName == null ? other$receiveName != null : !this$receiveName.equals(other$receiveName))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SewageUserRemindDTO;
    }

    /**
     * Folds the fields in the same order as equals, multiplying the running value by 59 and adding
     * each field's hash, or 43 for null; with all five fields null the chain runs 102, 6061,
     * 357642, 21100921 and ends at 1244954382. Larger values wrap around in int arithmetic without
     * error.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $timeType = this.getTimeType();
        result = result * PRIME + ($timeType == null ? 43 : $timeType.hashCode());
        final Object $timeLength = this.getTimeLength();
        result = result * PRIME + ($timeLength == null ? 43 : $timeLength.hashCode());
        final Object $receiveId = this.getReceiveId();
        result = result * PRIME + ($receiveId == null ? 43 : $receiveId.hashCode());
        final Object $receiveName = this.getReceiveName();
        result = result * PRIME + ($receiveName == null ? 43 : $receiveName.hashCode());
        return result;
    }

    /**
     * Reads each field through its getter, and a null field prints as the word null.
     */
    public String toString() {
        return "SewageUserRemindDTO(type=" + this.getType() + ", timeType=" + this.getTimeType() + ", timeLength=" + this.getTimeLength() + ", receiveId=" + this.getReceiveId() + ", receiveName=" + this.getReceiveName() + ")";
    }
}
