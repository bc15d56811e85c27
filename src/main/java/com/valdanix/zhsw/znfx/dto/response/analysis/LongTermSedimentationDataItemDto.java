package com.valdanix.zhsw.znfx.dto.response.analysis;

/**
 * Has no setter or equals; slope is exposed through its getter.
 */
public class LongTermSedimentationDataItemDto  {

    private Double slope;

    public LongTermSedimentationDataItemDto() {
    }

    public LongTermSedimentationDataItemDto(Double slope) {
        this.slope = slope;
    }

    public Double getSlope() {
        return slope;
    }
}
