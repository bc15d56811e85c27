/*
 * Plain MyBatis-Plus service for SchedulePeople rows: all CRUD comes from ServiceImpl over
 * SchedulePeopleMapper, and the class adds no logic of its own.
 */
package com.valdanix.zhsw.xcgl.service.impl.patrol;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.zhsw.xcgl.mapper.patrol.SchedulePeopleMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.SchedulePeople;
import com.valdanix.zhsw.xcgl.service.api.patrol.SchedulePeopleService;

import org.springframework.stereotype.Service;

@Service
public class SchedulePeopleServiceImpl extends ServiceImpl<SchedulePeopleMapper, SchedulePeople> implements
        SchedulePeopleService {
}
