/*
 * Declares water balance queries on top of MyBatis-Plus's generic CRUD, with each argument bound
 * by its @Param name for the mapped SQL.
 */
package com.valdanix.zhsw.psfw.mapper.waterbalanceanalysis;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.waterbalanceanalysis.WaterBalanceAnalysis;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 水量平衡 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface WaterBalanceAnalysisMapper extends BaseMapper<WaterBalanceAnalysis> {

    /**
     * Takes one districtId, unlike the list variant below. coefficientAvgDays is a boxed Integer,
     * so a null value reaches the SQL as null.
     */
    List<WaterBalanceAnalysis> getListLimit(@Param("districtId") String districtId, @Param("tenantId") String tenantId,
                      @Param("recordDate") String recordDate, @Param("coefficientAvgDays") Integer coefficientAvgDays);

    /**
     * Removes rows matching tenantId and recordDate together. It returns void, so callers get no
     * count of removed rows.
     */
    void delete(@Param("tenantId") String tenantId, @Param("recordDate") String recordDate);

    /**
     * Takes the same tenant, date and coefficientAvgDays as getListLimit, but a list of district
     * ids, so one call covers several districts.
     */
    List<WaterBalanceAnalysis> getListLimitAndClearWeatherStatus(@Param("tenantId") String tenantId, @Param("recordDate") String recordDate,
                @Param("districtIdList") List<String> districtIdList, @Param("coefficientAvgDays") Integer coefficientAvgDays);
}
