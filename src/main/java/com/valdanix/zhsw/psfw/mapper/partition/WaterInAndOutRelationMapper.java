package com.valdanix.zhsw.psfw.mapper.partition;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.partition.WaterInAndOutRelation;

import org.apache.ibatis.annotations.Mapper;

/**
 * 监测点与进出水户关联表(WaterInAndOutRelation)表数据库访问层
 *
 */
@Mapper
public interface WaterInAndOutRelationMapper extends BaseMapper<WaterInAndOutRelation> {

}
