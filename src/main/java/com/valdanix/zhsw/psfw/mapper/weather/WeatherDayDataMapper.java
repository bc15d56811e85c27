/*
 * Mapper for daily weather rows; it adds a tenant-scoped bulk delete to MyBatis-Plus's generic
 * CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.weather;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.weather.WeatherDayData;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 气象数据-天 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WeatherDayDataMapper extends BaseMapper<WeatherDayData> {

    void delete(@Param("tenantId")String tenantId, @Param("ids") List<String> ids);
}
