package com.valdanix.zhsw.psfw.service.api.pump;

import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.TimeValueDTO;
import com.valdanix.zhsw.psfw.dto.request.pump.RealFlowIndexQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pump.WarningStatisticQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationDataDTO;
import com.valdanix.zhsw.psfw.dto.response.pump.PumpStationRunStateDTO;

import java.util.List;

/**
 * 泵站服务类
 */

public interface PumpStationService {
    /**
     * 泵站实时运行状态数量统计
     *
     * @param tenantId
     * @param facilityId
     * @param startTimeLong
     * @param endTimeLong
     * @return
     */
    PumpStationRunStateDTO runState(String tenantId, String facilityId, Long startTimeLong, Long endTimeLong);

    /**
     * 泵站实时流量、液位、运行状态监控
     *
     * @param queryDTO 请求参数
     * @return
     */
    List<PumpStationDataDTO> realFlow(RealFlowIndexQueryDTO queryDTO);

    /**
     * 获取泵站电流、启泵、停站列表
     *
     * @param queryDTO 入参
     * @return
     */
    List<TimeValueDTO> factorEchart(RealFlowIndexQueryDTO queryDTO);

    /**
     * 泵站告警排行 - 获取柱状图
     *
     * @param startTime
     * @param endTime
     * @param tenantId
     * @param facilityClassType
     * @return
     */
    List<ChartDTO> pumpStationWarnRank(String startTime, String endTime, String tenantId, Integer facilityClassCode, Integer facilityClassType);

    /**
     * 泵站告警排行 - 获取详细数据
     *
     * @param queryDTO
     * @return
     */
    List<TimeValueDTO> warnDataList(WarningStatisticQueryDTO queryDTO);

}
