/*
 * Looks up per-day rain flags, filtered by a rain flag and a time range that the caller passes in.
 */
package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.healthvalue.DateIsRain;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 排水-日期是否下雨表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface DateIsRainMapper extends BaseMapper<DateIsRain> {

    /**
     * The time bounds arrive as strings and the flag as a nullable Integer, so the caller controls
     * their format and null values.
     */
    List<DateIsRain> getList(@Param("isRain") Integer isRain,
                             @Param("startTime") String startTime,
                             @Param("endTime") String endTime);
}
