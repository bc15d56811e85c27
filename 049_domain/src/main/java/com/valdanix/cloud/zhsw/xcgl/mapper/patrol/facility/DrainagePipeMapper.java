package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.facility;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.facility.DrainagePipe;

/**
 * Mapper of DrainagePipe.
 */
public interface DrainagePipeMapper extends BaseMapper<DrainagePipe> {

}
