package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;

/**
 * Mapper of Team.
 */
public interface TeamMapper extends BaseMapper<Team> {

    com.baomidou.mybatisplus.core.metadata.IPage<Team> getPage(@Param("p0") com.baomidou.mybatisplus.extension.plugins.pagination.Page<com.valdanix.zhsw.xcgl.domain.patrol.Team> p0, @Param("p1") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO p1);

    java.util.List<Team> list(@Param("p0") com.valdanix.zhsw.xcgl.dto.request.patrol.shift.TeamInfoQueryDTO p0);

    Integer getNameCount(@Param("p0") java.lang.String p0, @Param("p1") java.lang.String p1);
}
