package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.approval;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.approval.PatrolTaskRecordApproval;

/**
 * Mapper of PatrolTaskRecordApproval.
 */
public interface PatrolTaskRecordApprovalMapper extends BaseMapper<PatrolTaskRecordApproval> {

}
