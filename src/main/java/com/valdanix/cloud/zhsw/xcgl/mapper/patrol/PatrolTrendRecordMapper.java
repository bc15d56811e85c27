package com.valdanix.cloud.zhsw.xcgl.mapper.patrol;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.PatrolTrendRecord;

/**
 * Mapper of PatrolTrendRecord.
 */
public interface PatrolTrendRecordMapper extends BaseMapper<PatrolTrendRecord> {

}
