/*
 * Extends the inherited CRUD on WaterPlantStandard with a paged listing and a count keyed by plant
 * and tenant.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandard;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of WaterPlantStandard: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface WaterPlantStandardMapper extends BaseMapper<WaterPlantStandard> {

    /**
     * The page index and size come from the Page argument, so current 4 with size 5 gives rows 16
     * to 20; the filters come through query.
     */
    IPage<WaterPlantStandard> page(@Param("page") Page<?> page, @Param("query") WaterPlantStandardQueryDTO query);

    /**
     * Binds waterPlantId, tenantId and id by name and returns the XML statement's int count.
     */
    int getSameCount(@Param("waterPlantId") String waterPlantId, @Param("tenantId") String tenantId, @Param("id") String id);
}
