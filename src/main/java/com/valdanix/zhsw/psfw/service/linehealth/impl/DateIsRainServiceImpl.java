/*
 * Reads rain-flag rows for a date range by passing isRain and the start and end strings straight
 * to the mapper's getList query.
 */
package com.valdanix.zhsw.psfw.service.linehealth.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.psfw.domain.healthvalue.DateIsRain;
import com.valdanix.zhsw.psfw.mapper.linehealth.DateIsRainMapper;
import com.valdanix.zhsw.psfw.service.linehealth.DateIsRainService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 日期是否下雨表 服务实现类
 * </p>
 *
 */
@Service
public class DateIsRainServiceImpl extends ServiceImpl<DateIsRainMapper, DateIsRain> implements DateIsRainService {

    @Override
    public List<DateIsRain> getList(Integer isRain, String startTime, String endTime) {
        // No defaulting or validation happens here; null arguments reach the mapper unchanged.
        return baseMapper.getList(isRain, startTime, endTime);
    }
}
