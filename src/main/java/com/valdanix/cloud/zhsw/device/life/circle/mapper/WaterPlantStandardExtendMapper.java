/*
 * Adds one XML update keyed by a standard id to the inherited CRUD on WaterPlantStandardExtend.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandardExtend;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of WaterPlantStandardExtend; the custom queries are in mapper/life-circle/WaterPlantStandardExtendMapper.xml.
 */
public interface WaterPlantStandardExtendMapper extends BaseMapper<WaterPlantStandardExtend> {

    /**
     * The method is named for a plant id, but the value it binds is standardId; the int is the
     * number of rows MyBatis reports as updated.
     */
    int updateByWaterPlantId(@Param("standardId") String standardId);
}
