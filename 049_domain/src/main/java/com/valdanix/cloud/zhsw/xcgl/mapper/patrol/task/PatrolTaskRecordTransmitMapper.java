package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecordTransmit;

/**
 * Mapper of PatrolTaskRecordTransmit.
 */
public interface PatrolTaskRecordTransmitMapper extends BaseMapper<PatrolTaskRecordTransmit> {

}
