package com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlanDetail;

import org.apache.ibatis.annotations.Mapper;

/**
 * (PumpMachineExecutionPlanDetail)表数据库访问层
 *
 */
@Mapper
public interface PumpMachineExecutionPlanDetailMapper extends BaseMapper<PumpMachineExecutionPlanDetail> {

}
