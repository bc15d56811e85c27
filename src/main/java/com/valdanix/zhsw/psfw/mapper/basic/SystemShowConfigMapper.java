package com.valdanix.zhsw.psfw.mapper.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.basic.SystemShowConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * 系统展示配置 Mapper 接口
 */
@Mapper
public interface SystemShowConfigMapper extends BaseMapper<SystemShowConfig> {

}
