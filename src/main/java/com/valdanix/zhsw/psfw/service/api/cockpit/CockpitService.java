package com.valdanix.zhsw.psfw.service.api.cockpit;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;

import java.util.List;

/**
 * 指挥舱 Service
 *
 */
public interface CockpitService {

    /**
     * 泵站统计运行天数
     *
     * @param startTime
     * @param endTime
     * @return
     */
    List<ChartDTO> queryPumpStationRun(String startTime, String endTime);

    /**
     * 内涝点
     *
     * @param startTime
     * @param endTime
     * @return
     */
    List<ChartDTO> queryWaterloggedPoint(String startTime, String endTime);

    /**
     * 设施类型分组
     *
     * @param startTime
     * @param endTime
     * @return
     */
    List<NameValueDTO> facilityTypeStatistics(String startTime, String endTime, List<String> pointIds);
}
