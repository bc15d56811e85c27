package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.LevelConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 健康度分级表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface LevelConfigMapper extends BaseMapper<LevelConfig> {

}
