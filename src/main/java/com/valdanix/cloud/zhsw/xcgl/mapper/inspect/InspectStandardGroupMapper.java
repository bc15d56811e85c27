/*
 * Pages inspection standard groups as view objects through one custom query, alongside the
 * inherited BaseMapper methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandardGroup;

/**
 * Mapper of InspectStandardGroup.
 */
public interface InspectStandardGroupMapper extends BaseMapper<InspectStandardGroup> {

    /**
     * MyBatis-Plus takes the page size and current page from the Page argument and returns the
     * requested slice as InspectStandardGroupVO records.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardGroupVO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardGroupSearchDTO search);
}
