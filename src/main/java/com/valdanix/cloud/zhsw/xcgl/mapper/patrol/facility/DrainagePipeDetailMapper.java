package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.facility;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipeDetail;

/**
 * Mapper of DrainagePipeDetail.
 */
public interface DrainagePipeDetailMapper extends BaseMapper<DrainagePipeDetail> {

}
