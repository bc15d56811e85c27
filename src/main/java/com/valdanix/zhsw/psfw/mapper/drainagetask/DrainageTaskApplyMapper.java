/*
 * Persists drainage task applications: generic row access comes from MyBatis-Plus BaseMapper, and
 * pageData adds one paged query filtered by a request DTO.
 */
package com.valdanix.zhsw.psfw.mapper.drainagetask;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.psfw.domain.drainagetask.DrainageTaskApply;
import com.valdanix.zhsw.psfw.dto.request.drainagetask.DrainageTaskApplyQueryDTO;

import org.apache.ibatis.annotations.Param;

/**
 * pageData binds its DTO as "query", so the mapped SQL reads the filter fields under that prefix.
 */
public interface DrainageTaskApplyMapper extends BaseMapper<DrainageTaskApply> {

    /**
     * 分页
     */
    Page<DrainageTaskApply> pageData(Page<DrainageTaskApply> page, @Param("query") DrainageTaskApplyQueryDTO query);
}
