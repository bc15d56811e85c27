package com.valdanix.zhsw.psfw.dto.weather.sds;

import java.util.Date;

import lombok.Data;

/**
 * One raw reading of the SDS history: a factor code, its value as text and the reading's time.
 */
@Data
public class SdsItemDTO {

    private String deviceId;

    private String code;

    /**
     * Text even for numeric factors; parse it before any arithmetic.
     */
    private String value;

    private Date time;
}
