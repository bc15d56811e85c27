package com.valdanix.zhsw.psfw.mapper.partition;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.partition.WaterUserBindDistrictInfo;

/**
 * (WaterUserBindDistrictInfo)表数据库访问层
 *
 */
public interface WaterUserBindDistrictInfoMapper extends BaseMapper<WaterUserBindDistrictInfo> {

}
