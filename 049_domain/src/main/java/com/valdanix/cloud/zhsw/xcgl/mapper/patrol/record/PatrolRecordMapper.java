package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.record;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.record.PatrolRecord;

/**
 * Mapper of PatrolRecord.
 */
public interface PatrolRecordMapper extends BaseMapper<PatrolRecord> {

}
