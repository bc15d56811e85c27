package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.Team;

/**
 * Mapper of Team.
 */
public interface TeamMapper extends BaseMapper<Team> {

}
