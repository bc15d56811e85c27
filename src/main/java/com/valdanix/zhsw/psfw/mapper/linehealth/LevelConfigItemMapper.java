package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfigItem;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 监测因子固定分级表（健康度分级） Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LevelConfigItemMapper extends BaseMapper<LevelConfigItem> {

}
