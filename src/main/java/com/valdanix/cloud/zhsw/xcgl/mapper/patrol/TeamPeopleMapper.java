package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;

/**
 * Mapper of TeamPeople.
 */
public interface TeamPeopleMapper extends BaseMapper<TeamPeople> {

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople> getListByTeamId(@Param("p0") java.lang.String p0);

    int removeByTeamIds(@Param("p0") java.util.List<java.lang.String> p0);

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople> getDutyList(@Param("p0") java.lang.Integer p0);
}
