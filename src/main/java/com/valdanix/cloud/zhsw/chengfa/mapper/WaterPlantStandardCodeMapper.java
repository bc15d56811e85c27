/*
 * Adds a paged listing and a count keyed by code within a tenant to the inherited CRUD on
 * WaterPlantStandardCode.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardCode;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardCodeQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of WaterPlantStandardCode: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface WaterPlantStandardCodeMapper extends BaseMapper<WaterPlantStandardCode> {

    /**
     * The filters bind as query and paging as page; the call returns one page of
     * WaterPlantStandardCode entities.
     */
    IPage<WaterPlantStandardCode> page(@Param("page") Page<?> page, @Param("query") WaterPlantStandardCodeQueryDTO query);

    /**
     * Binds code, tenantId and id by name and returns the int count that the XML statement of this
     * name yields.
     */
    int getSameCount(@Param("code") String code, @Param("tenantId") String tenantId, @Param("id") String id);
}
