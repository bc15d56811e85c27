/*
 * Declares the service contract for daily-averaged weather records: a sorted, filtered query, a
 * tenant-scoped pull over a date range, and a tenant's current daily figures.
 */
package com.valdanix.zhsw.psfw.service.weather;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.weather.WeatherDayData;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataQueryDto;
import com.valdanix.zhsw.psfw.dto.weather.WeatherDayDataVo;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * Extending MyBatis-Plus IService adds its generic CRUD operations on WeatherDayData to the three
 * methods declared here.
 */
public interface WeatherDayDataService extends IService<WeatherDayData> {

    // 查询天气按日统计（平均值）气象数据列表
    List<WeatherDayDataVo> list(Sort sort, WeatherDayDataQueryDto queryDto);

    // 拉取平均值按天统计的气象数据
    void pullWeatherDayData(String tenantId, Date startDate, Date endDate);

    // 根据名称查询当前天气按天统计数据
    List<WeatherDayDataDto> getCurrentWeatherData(String tenantId);

}
