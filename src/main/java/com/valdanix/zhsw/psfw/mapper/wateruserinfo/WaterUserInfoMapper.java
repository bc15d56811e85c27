package com.valdanix.zhsw.psfw.mapper.wateruserinfo;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.wateruserinfo.WaterUserInfo;

/**
 * <p>
 * 用水信息 Mapper 接口
 * </p>
 *
 */
public interface WaterUserInfoMapper extends BaseMapper<WaterUserInfo> {

}
