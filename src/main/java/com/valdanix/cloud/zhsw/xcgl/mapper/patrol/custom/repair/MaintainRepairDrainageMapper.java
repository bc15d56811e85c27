package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairDrainage;

/**
 * Mapper of MaintainRepairDrainage.
 */
public interface MaintainRepairDrainageMapper extends BaseMapper<MaintainRepairDrainage> {

}
