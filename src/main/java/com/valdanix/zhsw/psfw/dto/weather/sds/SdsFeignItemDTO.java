package com.valdanix.zhsw.psfw.dto.weather.sds;

import lombok.Data;

/**
 * One SDS reading as the weather forecast text carries it: a factor code, its value and the time in epoch ms.
 */
@Data
public class SdsFeignItemDTO {

    private String code;

    private String value;

    /**
     * Epoch milliseconds as a Long, unlike SdsItemDTO, which holds a Date.
     */
    private Long time;
}
