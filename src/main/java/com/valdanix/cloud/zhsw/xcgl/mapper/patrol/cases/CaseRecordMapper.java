package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.cases;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.cases.CaseRecord;

/**
 * Mapper of CaseRecord.
 */
public interface CaseRecordMapper extends BaseMapper<CaseRecord> {

}
