/*
 * Adds one targeted update of PumpMachineCommonOperateLog rows to the inherited MyBatis-Plus CRUD.
 */
package com.valdanix.zhsw.psfw.mapper.pumpmachinecommonoperatelog;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.pumpmachinecommonoperatelog.PumpMachineCommonOperateLog;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 泵机常用操作日志(PumpMachineCommonOperateLog)表数据库访问层
 *
 */
@Mapper
public interface PumpMachineCommonOperateLogMapper extends BaseMapper<PumpMachineCommonOperateLog> {

    /**
     * New values bind under "entity" and the query DTO under "query", so the SQL must use those
     * names; the void return gives callers no count of updated rows.
     */
    void updateByPrimaryKeySelective(@Param("entity") PumpMachineCommonOperateLog entity,
                                     @Param("query") PumpMachineCommonOperateLogQueryDTO query);
}
