/*
 * Adds to the IService CRUD a single update keyed by water plant id, which returns an int.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardExtend;

public interface WaterPlantStandardExtendService extends IService<WaterPlantStandardExtend> {

    /**
     * 根据水厂和企业变更更新水厂名称和企业名称
     * @param id
     * @return
     */
    int updateByWaterPlantId( String id);

}
