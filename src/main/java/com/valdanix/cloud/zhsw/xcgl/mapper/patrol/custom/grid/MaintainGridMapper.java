package com.valdanix.cloud.zhsw.xcgl.mapper.patrol.custom.grid;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.xcgl.domain.patrol.custom.grid.MaintainGrid;

/**
 * Mapper of MaintainGrid.
 */
public interface MaintainGridMapper extends BaseMapper<MaintainGrid> {

}
