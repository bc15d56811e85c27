package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionLog;

/**
 * Mapper of MaintainInspectionLog.
 */
public interface MaintainInspectionLogMapper extends BaseMapper<MaintainInspectionLog> {

}
