/*
 * Holds the drainage-user counts for a map summary view: a total, a count of key users and a count
 * of ordinary users. The three values are set independently, and nothing here checks that the
 * total equals the sum of the other two or that any count is non-negative. Equality, hashing and
 * the text form use all three counts.
 */
package com.valdanix.zhsw.psfw.dto.response.sewage;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "排水户GIS一张图 排水户统计")
public class SewageUserTotalDTO {

    /**
     * Declared as Integer rather than int, so an unset count stays null instead of defaulting to
     * 0, and equals treats null and 0 as different.
     */
    @Schema(description = "排水户总数")
    private Integer sewageUserNum;

    @Schema(description = "重点排水户")
    private Integer importSewageUserNum;

    @Schema(description = "一般排水户")
    private Integer ordinarySewageUserNum;

    public Integer getSewageUserNum() {
        return sewageUserNum;
    }

    public Integer getImportSewageUserNum() {
        return importSewageUserNum;
    }

    public Integer getOrdinarySewageUserNum() {
        return ordinarySewageUserNum;
    }

    public void setSewageUserNum(Integer sewageUserNum) {
        this.sewageUserNum = sewageUserNum;
    }

    public void setImportSewageUserNum(Integer importSewageUserNum) {
        this.importSewageUserNum = importSewageUserNum;
    }

    public void setOrdinarySewageUserNum(Integer ordinarySewageUserNum) {
        this.ordinarySewageUserNum = ordinarySewageUserNum;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SewageUserTotalDTO)) return false;
        final SewageUserTotalDTO other = (SewageUserTotalDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$sewageUserNum = this.getSewageUserNum();
        final Object other$sewageUserNum = other.getSewageUserNum();
        if (this$sewageUserNum == null ? other$sewageUserNum != null : !this$sewageUserNum.equals(other$sewageUserNum))
            return false;
        final Object this$importSewageUserNum = this.getImportSewageUserNum();
        final Object other$importSewageUserNum = other.getImportSewageUserNum();
        if (this$importSewageUserNum == null ? other$importSewageUserNum != null : !this$importSewageUserNum.equals(other$importSewageUserNum))
            return false;
        final Object this$ordinarySewageUserNum = this.getOrdinarySewageUserNum();
        final Object other$ordinarySewageUserNum = other.getOrdinarySewageUserNum();
        if (this$ordinarySewageUserNum == null ? other$ordinarySewageUserNum != null : !this$ordinarySewageUserNum.equals(other$ordinarySewageUserNum))
            return false;
        return true;
    }

    /**
     * Equals calls this on the other object, so a subclass that overrides it to reject this type
     * is never equal to a plain instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SewageUserTotalDTO;
    }

    /**
     * An Integer's hash is its own value, so counts of 10, 4 and 6 give 1*59+10 = 69, then 69*59+4
     * = 4075, then 4075*59+6 = 240431. A null count adds 43 at its step instead.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $sewageUserNum = this.getSewageUserNum();
        result = result * PRIME + ($sewageUserNum == null ? 43 : $sewageUserNum.hashCode());
        final Object $importSewageUserNum = this.getImportSewageUserNum();
        result = result * PRIME + ($importSewageUserNum == null ? 43 : $importSewageUserNum.hashCode());
        final Object $ordinarySewageUserNum = this.getOrdinarySewageUserNum();
        result = result * PRIME + ($ordinarySewageUserNum == null ? 43 : $ordinarySewageUserNum.hashCode());
        return result;
    }

    public String toString() {
        return "SewageUserTotalDTO(sewageUserNum=" + this.getSewageUserNum() + ", importSewageUserNum=" + this.getImportSewageUserNum() + ", ordinarySewageUserNum=" + this.getOrdinarySewageUserNum() + ")";
    }
}
