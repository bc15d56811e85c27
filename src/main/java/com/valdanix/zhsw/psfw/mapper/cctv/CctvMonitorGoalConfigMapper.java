package com.valdanix.zhsw.psfw.mapper.cctv;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.psfw.domain.cctv.CctvMonitorGoalConfig;
import com.valdanix.zhsw.psfw.dto.response.cctv.DistrictStatisticsDTO;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * CCTV监测目标 Mapper 接口
 */
@Mapper
public interface CctvMonitorGoalConfigMapper extends BaseMapper<CctvMonitorGoalConfig> {

    /** 片区的目标公里数(districtId:片区,totalLength:目标公里数) */
    List<DistrictStatisticsDTO> listDistrictStatistics(@Param("tenantId") String tenantId, @Param("monitorCycleKey") String monitorCycleKey,
                                                       @Param("cycleStartDate") LocalDate cycleStartDate,
                                                       @Param("districtIds") List<String> districtIds);
}
