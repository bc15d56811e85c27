/*
 * Extends the inherited CRUD on the life-circle WaterPlantStandard entity with a paged listing and
 * a count keyed by plant and tenant.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandard;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of WaterPlantStandard; the custom queries are in mapper/life-circle/WaterPlantStandardMapper.xml.
 */
public interface WaterPlantStandardMapper extends BaseMapper<WaterPlantStandard> {

    /**
     * The unnamed Page argument carries the current page and size, so current 2 with size 25 asks
     * for rows 26 to 50; the filters come through query.
     */
    IPage<WaterPlantStandard> page(Page<?> page, @Param("query") WaterPlantStandardQueryDTO query);

    /**
     * Binds waterPlantId, tenantId and id by name and returns the XML statement's int count.
     */
    int getSameCount(@Param("waterPlantId") String waterPlantId, @Param("tenantId") String tenantId, @Param("id") String id);
}
