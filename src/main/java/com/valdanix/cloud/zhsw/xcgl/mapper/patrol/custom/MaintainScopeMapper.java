package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainScope;

/**
 * Mapper of MaintainScope.
 */
public interface MaintainScopeMapper extends BaseMapper<MaintainScope> {

}
