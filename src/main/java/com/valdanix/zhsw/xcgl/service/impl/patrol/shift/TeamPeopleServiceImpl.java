package com.valdanix.zhsw.xcgl.service.impl.patrol.shift;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.TeamPeopleMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.TeamPeopleService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 队伍人员 服务实现类
 * </p>
 */
@Service
public class TeamPeopleServiceImpl extends ServiceImpl<TeamPeopleMapper, TeamPeople> implements TeamPeopleService {

}
