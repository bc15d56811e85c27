package com.valdanix.zhsw.psfw.mapper.linehealth;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.linehealth.GisQueryConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * GIS查询配置 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface GisQueryConfigMapper extends BaseMapper<GisQueryConfig> {

}
