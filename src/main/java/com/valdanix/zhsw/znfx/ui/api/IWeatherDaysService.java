package com.valdanix.zhsw.znfx.ui.api;

/**
 * @description: 天气校验
 */
public interface IWeatherDaysService {

    /**
     * 校验告警日期是否有效
     * @param warnDays
     * @return
     */
    Boolean checkWeather(String warnDays);

}
