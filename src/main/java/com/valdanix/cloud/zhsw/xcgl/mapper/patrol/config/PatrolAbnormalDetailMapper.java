package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.config.PatrolAbnormalDetail;

/**
 * Mapper of PatrolAbnormalDetail.
 */
public interface PatrolAbnormalDetailMapper extends BaseMapper<PatrolAbnormalDetail> {

}
