/*
 * Pages and lists teams through one query DTO, and counts teams by name and id.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;

/**
 * Mapper of Team.
 */
public interface TeamMapper extends BaseMapper<Team> {

    /**
     * The Page argument sets the size and current page, and the returned IPage holds the Team
     * records for that slice.
     */
    com.baomidou.mybatisplus.core.metadata.IPage<Team> getPage(@Param("page") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.Team> page, @Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO query);

    java.util.List<Team> list(@Param("query") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO query);

    /**
     * Returns a boxed Integer, which is null if the statement yields no row, so callers must check
     * before unboxing.
     */
    Integer getNameCount(@Param("name") java.lang.String name, @Param("id") java.lang.String id);
}
