package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.MaintainInspectionWork;

/**
 * Mapper of MaintainInspectionWork.
 */
public interface MaintainInspectionWorkMapper extends BaseMapper<MaintainInspectionWork> {

}
