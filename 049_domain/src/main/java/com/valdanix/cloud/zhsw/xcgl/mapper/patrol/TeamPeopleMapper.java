package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;

/**
 * Mapper of TeamPeople.
 */
public interface TeamPeopleMapper extends BaseMapper<TeamPeople> {

}
