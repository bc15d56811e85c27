package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.repair;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.repair.MaintainRepairGreening;

/**
 * Mapper of MaintainRepairGreening.
 */
public interface MaintainRepairGreeningMapper extends BaseMapper<MaintainRepairGreening> {

}
