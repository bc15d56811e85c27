package com.valdanix.zhsw.xcgl.service.api.patrol.shift;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.shift.SchedulePeople;

import org.springframework.validation.annotation.Validated;

/**
 * <p>
 * 排班人员表 服务类
 * </p>
 *
 */
@Validated
public interface SchedulePeopleService extends IService<SchedulePeople> {

}
