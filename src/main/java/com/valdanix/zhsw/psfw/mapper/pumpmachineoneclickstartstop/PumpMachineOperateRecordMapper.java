package com.valdanix.zhsw.psfw.mapper.pumpmachineoneclickstartstop;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.pumpmachineoneclickstartstop.PumpMachineOperateRecord;

import org.apache.ibatis.annotations.Mapper;

/**
 * (PumpMachineOperateRecord)表数据库访问层
 *
 */
@Mapper
public interface PumpMachineOperateRecordMapper extends BaseMapper<PumpMachineOperateRecord> {

}
