/*
 * Adds tenant-scoped reads of SewageFlowDirection rows to the inherited MyBatis-Plus CRUD: one row
 * by tenant and id, or a filtered query, either paged or not.
 */
package com.valdanix.zhsw.psfw.mapper.plantscheduling;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.plantscheduling.SewageFlowDirection;
import com.valdanix.zhsw.psfw.dto.query.plantscheduling.SewageFlowDirectionQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * (SewageFlowDirection)表数据库访问层
 *
 */
@Mapper
public interface SewageFlowDirectionMapper extends BaseMapper<SewageFlowDirection> {

    /**
     * Both arguments are Strings, so swapped tenantId and id arguments still compile but bind the
     * wrong values.
     */
    SewageFlowDirection getInfoById(@Param("tenantId") String tenantId, @Param("id") String id);

    IPage<SewageFlowDirection> pageInfo(Page<SewageFlowDirection> page, @Param("query") SewageFlowDirectionQueryDTO query);

    /**
     * Shares its statement id with the paged overload above, so it runs the same query with no
     * Page and returns every matching row.
     */
    List<SewageFlowDirection> pageInfo(@Param("query") SewageFlowDirectionQueryDTO query);
}
