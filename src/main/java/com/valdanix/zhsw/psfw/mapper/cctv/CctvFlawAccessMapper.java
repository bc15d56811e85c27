/*
 * Loads the assessments of CCTV defects as DTOs for one report, narrowed by line code, CCTV line
 * code and a monitoring time window.
 */
package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.cctv.CctvFlawAccess;
import com.valdanix.zhsw.psfw.dto.response.cctv.CctvFlawAccessDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV缺陷评估 Mapper 接口
 */
@Mapper
public interface CctvFlawAccessMapper extends BaseMapper<CctvFlawAccess> {

    /**
     * The time bounds are passed as strings, so their format must match the values the statement
     * compares them with.
     */
    List<CctvFlawAccessDTO> listByInfoId(@Param("infoId") String infoId, @Param("lineCode") String lineCode,
                                         @Param("cctvLineCode") String cctvLineCode,
                                         @Param("startMonitorTime") String startMonitorTime,
                                         @Param("endMonitorTime") String endMonitorTime);
}
