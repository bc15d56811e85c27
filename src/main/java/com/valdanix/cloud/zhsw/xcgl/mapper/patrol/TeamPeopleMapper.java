/*
 * Reads and deletes team member rows by team, and lists them by a duty value.
 */
package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.apache.ibatis.annotations.Param;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;

/**
 * Mapper of TeamPeople.
 */
public interface TeamPeopleMapper extends BaseMapper<TeamPeople> {

    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople> getListByTeamId(@Param("teamId") java.lang.String teamId);

    /**
     * Takes a list of team ids and returns the number of rows deleted.
     */
    int removeByTeamIds(@Param("teamIds") java.util.List<java.lang.String> teamIds);

    /**
     * The duty value is a boxed Integer, so null can reach the statement.
     */
    java.util.List<com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople> getDutyList(@Param("duty") java.lang.Integer duty);
}
