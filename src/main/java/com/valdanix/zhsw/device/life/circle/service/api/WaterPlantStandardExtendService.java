package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandardExtend;

/**
 * @Description 水厂标准扩展
 */
public interface WaterPlantStandardExtendService extends IService<WaterPlantStandardExtend> {


    /**
     * Returns the affected row count from the update keyed by standard id.
     */
    int updateByWaterPlantId(String standardId);
}
