package com.valdanix.zhsw.psfw.mapper.partition;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.partition.MonitoringPoint;

import org.apache.ibatis.annotations.Mapper;

/**
 * 监测点顶级维护表(MonitoringPoint)表数据库访问层
 *
 */
@Mapper
public interface MonitoringPointMapper extends BaseMapper<MonitoringPoint> {

}
