package com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineExecutionPlan;

import org.apache.ibatis.annotations.Mapper;

/**
 * 泵机启停执行方案表(PumpMachineExecutionPlan)表数据库访问层
 *
 */
@Mapper
public interface PumpMachineExecutionPlanMapper extends BaseMapper<PumpMachineExecutionPlan> {

}
