/*
 * Carries one row of water-sales figures for a single time point: the amount of water sold, the
 * fee actually received and the fee that should have been received. All five values are plain
 * strings, so the class does no parsing, rounding or unit handling. Two instances are equal when
 * each of the five fields is equal, and hashCode mixes the same five fields, so objects that are
 * equal always get the same hash.
 */
package com.valdanix.zhsw.gsfw.dto.response.watermeter;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "售水量--水费")
public class WaterSaleFeeDTO {
    /**
     * Unlike the other fields, this one has no schema description, but equals, hashCode and
     * toString still include it.
     */
    private String id;
    @Schema(description = "时间")
    private String time;
    @Schema(description = "售水量")
    private String saleWater;
    @Schema(description = "实收水费")
    private String receiveWaterFee;
    @Schema(description = "应收水费")
    private String shouldReceiveFee;

    public String getId() {
        return this.id;
    }

    public String getTime() {
        return this.time;
    }

    public String getSaleWater() {
        return this.saleWater;
    }

    public String getReceiveWaterFee() {
        return this.receiveWaterFee;
    }

    public String getShouldReceiveFee() {
        return this.shouldReceiveFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSaleWater(String saleWater) {
        this.saleWater = saleWater;
    }

    public void setReceiveWaterFee(String receiveWaterFee) {
        this.receiveWaterFee = receiveWaterFee;
    }

    public void setShouldReceiveFee(String shouldReceiveFee) {
        this.shouldReceiveFee = shouldReceiveFee;
    }

    /**
     * Fields are compared in the order id, time, saleWater, receiveWaterFee, shouldReceiveFee, and
     * the method returns false at the first mismatch. Two null values count as equal, but a null
     * never equals a non-null value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WaterSaleFeeDTO)) {
            return false;
        } else {
            WaterSaleFeeDTO other = (WaterSaleFeeDTO)o;
            // Asking the other object whether it accepts this one lets a subclass that overrides
            // canEqual refuse equality with a plain instance. This keeps equals symmetric when
            // subclasses are involved.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$id = this.getId();
                Object other$id = other.getId();
                if (this$id == null) {
                    if (other$id != null) {
                        return false;
                    }
                } else if (!this$id.equals(other$id)) {
                    return false;
                }

                Object this$time = this.getTime();
                Object other$time = other.getTime();
                if (this$time == null) {
                    if (other$time != null) {
                        return false;
                    }
                } else if (!this$time.equals(other$time)) {
                    return false;
                }

                Object this$saleWater = this.getSaleWater();
                Object other$saleWater = other.getSaleWater();
                if (this$saleWater == null) {
                    if (other$saleWater != null) {
                        return false;
                    }
                } else if (!this$saleWater.equals(other$saleWater)) {
                    return false;
                }

                Object this$receiveWaterFee = this.getReceiveWaterFee();
                Object other$receiveWaterFee = other.getReceiveWaterFee();
                if (this$receiveWaterFee == null) {
                    if (other$receiveWaterFee != null) {
                        return false;
                    }
                } else if (!this$receiveWaterFee.equals(other$receiveWaterFee)) {
                    return false;
                }

                Object this$shouldReceiveFee = this.getShouldReceiveFee();
                Object other$shouldReceiveFee = other.getShouldReceiveFee();
                if (this$shouldReceiveFee == null) {
                    if (other$shouldReceiveFee != null) {
                        return false;
                    }
                } else if (!this$shouldReceiveFee.equals(other$shouldReceiveFee)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Subclasses that add fields to equals should override this method to accept only their own
     * type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WaterSaleFeeDTO;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        // Each field multiplies the running result by 59 and adds its own hash, or 43 when the
        // field is null. With all five fields null, the result goes 1, 102, 6061, 357642,
        // 21100921, 1244954382. With real strings the int arithmetic can overflow and wrap around,
        // which is harmless for a hash.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        Object $time = this.getTime();
        result = result * 59 + ($time == null ? 43 : $time.hashCode());
        Object $saleWater = this.getSaleWater();
        result = result * 59 + ($saleWater == null ? 43 : $saleWater.hashCode());
        Object $receiveWaterFee = this.getReceiveWaterFee();
        result = result * 59 + ($receiveWaterFee == null ? 43 : $receiveWaterFee.hashCode());
        Object $shouldReceiveFee = this.getShouldReceiveFee();
        result = result * 59 + ($shouldReceiveFee == null ? 43 : $shouldReceiveFee.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text "null".
        return "WaterSaleFeeDTO(id=" + this.getId() + ", time=" + this.getTime() + ", saleWater=" + this.getSaleWater() + ", receiveWaterFee=" + this.getReceiveWaterFee() + ", shouldReceiveFee=" + this.getShouldReceiveFee() + ")";
    }
}
