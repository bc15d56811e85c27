/*
 * Offers the inherited CRUD on StructureManagement plus a paged XML listing and a count keyed by
 * waterWorkId.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.StructureManagement;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.StructureManagementQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of StructureManagement: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface StructureManagementMapper extends BaseMapper<StructureManagement> {

    /**
     * The query filters bind as query and paging as page; each call returns one page of
     * StructureManagement entities.
     */
    IPage<StructureManagement> page(@Param("page") Page<?> page, @Param("query") StructureManagementQueryDTO query);

    /**
     * Binds only waterWorkId and id, with no name value; the int is the count that the XML
     * statement of this name produces.
     */
    int getSameCountName(@Param("waterWorkId") String waterWorkId, @Param("id") String id);
}
