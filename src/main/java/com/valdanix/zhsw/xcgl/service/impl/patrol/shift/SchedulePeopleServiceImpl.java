/*
 * Exposes SchedulePeople rows through SchedulePeopleService using only the inherited MyBatis-Plus
 * CRUD methods; the class adds no logic of its own.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol.shift;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.shift.SchedulePeopleMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.SchedulePeople;
import com.valdanix.zhsw.xcgl.service.api.patrol.shift.SchedulePeopleService;

import org.springframework.stereotype.Service;

@Service
public class SchedulePeopleServiceImpl extends ServiceImpl<SchedulePeopleMapper, SchedulePeople> implements SchedulePeopleService {

}
