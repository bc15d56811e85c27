package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.target;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.target.PatrolTargetDetail;

/**
 * Mapper of PatrolTargetDetail.
 */
public interface PatrolTargetDetailMapper extends BaseMapper<PatrolTargetDetail> {

}
