/*
 * Gives the inherited CRUD on WaterPlantFactorConfig plus a paged listing and a count keyed by
 * code, type and tenant.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantFactorConfig;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantFactorConfigQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of WaterPlantFactorConfig: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface WaterPlantFactorConfigMapper extends BaseMapper<WaterPlantFactorConfig> {

    /**
     * The Page argument picks the slice, so current 1 with size 10 gives the first ten matches;
     * the filters come through query.
     */
    IPage<WaterPlantFactorConfig> page(@Param("page") Page<?> page, @Param("query") WaterPlantFactorConfigQueryDTO query);

    /**
     * Binds code, a String type, tenantId and id, and returns the int count that the XML statement
     * yields for these four values.
     */
    int getSameCount(@Param("code") String code, @Param("type") String type, @Param("tenantId") String tenantId, @Param("id") String id);
}
