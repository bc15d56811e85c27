/*
 * MyBatis-Plus service over DateIsRain records that adds one filtered list lookup.
 */
package com.valdanix.zhsw.psfw.service.linehealth;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.psfw.domain.healthvalue.DateIsRain;

import java.util.List;

/**
 * 日期是否有降雨配置表
 */
public interface DateIsRainService extends IService<DateIsRain> {

    /**
     * Filters by an Integer isRain flag and a start and end time given as strings.
     */
    List<DateIsRain> getList(Integer isRain, String startTime, String endTime);

}
