/*
 * Pages inspection standards as view objects through one custom query, alongside the inherited
 * BaseMapper methods.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.inspect;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.inspect.InspectStandard;

/**
 * Mapper of InspectStandard.
 */
public interface InspectStandardMapper extends BaseMapper<InspectStandard> {

    /**
     * The Page argument sets the size and current page, and the search DTO is read by the
     * statement under the name search.
     */
    com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.vo.inspect.InspectStandardVO> pageSelective(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<java.lang.Object> page, @Param("search") com.valdanix.zhsw.xcgl.dto.inspect.InspectStandardSearchDTO search);
}
