package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.task;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.task.PatrolTaskRecord;

/**
 * Mapper of PatrolTaskRecord.
 */
public interface PatrolTaskRecordMapper extends BaseMapper<PatrolTaskRecord> {

}
