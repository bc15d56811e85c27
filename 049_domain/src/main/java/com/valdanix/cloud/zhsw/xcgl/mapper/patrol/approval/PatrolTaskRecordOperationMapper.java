package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordOperation;

/**
 * Mapper of PatrolTaskRecordOperation.
 */
public interface PatrolTaskRecordOperationMapper extends BaseMapper<PatrolTaskRecordOperation> {

}
