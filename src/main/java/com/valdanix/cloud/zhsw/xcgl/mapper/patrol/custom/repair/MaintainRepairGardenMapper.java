package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGarden;

/**
 * Mapper of MaintainRepairGarden.
 */
public interface MaintainRepairGardenMapper extends BaseMapper<MaintainRepairGarden> {

}
