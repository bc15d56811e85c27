/*
 * Pairs an hourly dry-weather value with a wet-weather value, keyed by an integer hour stamp that
 * getTimeDesc can render as readable text.
 */
package com.valdanix.zhsw.znfx.dto;

import lombok.Data;

import org.joda.time.format.DateTimeFormat;

/**
 * 出参：测流分析
 */
@Data
public class SunnyRainRatioHourDataDto {
    /**
     * yyyyMMddHH
     */
    private int dateHour;

    /**
     * 晴天值
     */
    private Double sunnyValue;

    /**
     * Parses dateHour with the yyyyMMddHH pattern in Joda-Time's default zone, so minutes and
     * seconds always print as zero; a value that does not fit the pattern makes the parser throw
     * an IllegalArgumentException.
     */
    public String getTimeDesc() {
        return DateTimeFormat.forPattern("yyyyMMddHH")
                .parseDateTime(String.valueOf(dateHour))
                .toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 雨天值
     */
    private Double rainValue;
}
