/*
 * Gives the inherited CRUD on the life-circle WaterPlantFactorConfig entity, plus a paged listing
 * and a count keyed by code, type and tenant.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantFactorConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantFactorConfigQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of WaterPlantFactorConfig; the custom queries are in mapper/life-circle/WaterPlantFactorConfigMapper.xml.
 */
public interface WaterPlantFactorConfigMapper extends BaseMapper<WaterPlantFactorConfig> {

    /**
     * Paging comes from the unnamed Page argument, which MyBatis-Plus locates by its type, and the
     * filters come from query.
     */
    IPage<WaterPlantFactorConfig> page(Page<?> page, @Param("query") WaterPlantFactorConfigQueryDTO query);

    /**
     * Binds code, the String type, tenantId and id, and returns the int count that the XML
     * statement yields.
     */
    int getSameCount(@Param("code") String code, @Param("type") String type, @Param("tenantId") String tenantId, @Param("id") String id);
}
