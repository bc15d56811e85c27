package com.valdanix.zhsw.znfx.dto.response.analysis;

/**
 * Has no getter, setter or equals, so slope is visible only through reflection-based tools.
 */
public class LongTermSedimentationDataItemDto  {

    private Double slope;

    public LongTermSedimentationDataItemDto() {
    }

    public LongTermSedimentationDataItemDto(Double slope) {
        this.slope = slope;
    }
}
