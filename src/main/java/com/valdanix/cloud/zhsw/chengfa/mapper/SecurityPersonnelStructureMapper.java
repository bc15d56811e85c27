/*
 * Adds one paged XML listing to the inherited CRUD on SecurityPersonnelStructure; the listing
 * returns the entities themselves rather than a DTO.
 */
package com.valdanix.cloud.zhsw.chengfa.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.chengfa.domain.SecurityPersonnelStructure;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.chengfa.dto.query.SecurityPersonnelStructureQueryDTO;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.core.metadata.IPage;

/**
 * Mapper of SecurityPersonnelStructure: the generic CRUD of BaseMapper, and the queries in its XML.
 */
@Mapper
public interface SecurityPersonnelStructureMapper extends BaseMapper<SecurityPersonnelStructure> {

    /**
     * The page index and size come from the Page argument, so current 1 with size 20 gives the
     * first twenty matches; the filter fields are read from query.
     */
    IPage<SecurityPersonnelStructure> page(@Param("page") Page<?> page, @Param("query") SecurityPersonnelStructureQueryDTO query);
}
