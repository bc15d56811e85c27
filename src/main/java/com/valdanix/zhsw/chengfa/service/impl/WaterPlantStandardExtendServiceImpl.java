/*
 * MyBatis-Plus service for water-plant standard extension rows. Its one custom method passes a
 * standard id to the mapper's updateByWaterPlantId and returns the mapper's int result, and the
 * standard-code service calls it before re-saving extension rows on update.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.chengfa.mapper.WaterPlantStandardExtendMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardExtend;
import com.valdanix.zhsw.chengfa.service.api.WaterPlantStandardExtendService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 水厂标准拓展 服务实现类
 * </p>
 *
 */
@Service
public class WaterPlantStandardExtendServiceImpl extends ServiceImpl<WaterPlantStandardExtendMapper, WaterPlantStandardExtend> implements WaterPlantStandardExtendService {
    @Override
    public int updateByWaterPlantId(String standardId) {
        return baseMapper.updateByWaterPlantId(standardId);
    }
}
