/*
 * Holds one facility's overflow value for an hour stored as a yyyyMMddHH integer.
 */
package com.valdanix.zhsw.znfx.dto.response.predict;

import lombok.Data;
import org.joda.time.format.DateTimeFormat;

@Data
public class OverFlowTopDto {

    private String facilityId;

    private String facilityName;

    private int dateHour;

    private Double value;

    /**
     * Parses dateHour as ten yyyyMMddHH digits and adds zero minutes and seconds; an invalid value
     * makes Joda throw IllegalArgumentException.
     */
    public String getTimeDesc() {
        return DateTimeFormat.forPattern("yyyyMMddHH").parseDateTime(String.valueOf(dateHour))
                .toString("yyyy-MM-dd HH:mm:ss");
    }

}
