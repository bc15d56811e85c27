/*
 * Declares one listing call that turns a forecast search DTO into a list of forecast views.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.weather.WeatherForecastSearchDTO;
import com.valdanix.zhsw.psfw.vo.weather.WeatherForecastVO;

import java.util.List;

public interface IWeatherForecastService {

    List<WeatherForecastVO> list(WeatherForecastSearchDTO dto);
}
