package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairBus;

/**
 * Mapper of MaintainRepairBus.
 */
public interface MaintainRepairBusMapper extends BaseMapper<MaintainRepairBus> {

}
