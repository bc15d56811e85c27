package com.valdanix.zhsw.xcgl.service.api.patrol.shift;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.xcgl.domain.patrol.TeamPeople;

/**
 * <p>
 * 班组人员表 服务类
 * </p>
 *
 */
public interface TeamPeopleService extends IService<TeamPeople> {

}
