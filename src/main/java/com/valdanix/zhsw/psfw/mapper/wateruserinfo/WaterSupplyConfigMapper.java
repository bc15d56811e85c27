package com.valdanix.zhsw.psfw.mapper.wateruserinfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterSupplyConfig;

/**
 * <p>
  * 供水配置 Mapper 接口
 * </p>
 *
 */
public interface WaterSupplyConfigMapper extends BaseMapper<WaterSupplyConfig> {

}
