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
     * @param tenantId
     * @param facilityId
     * @return
     */
    List<ChartDTO> queryPumpStationRun(String tenantId, String facilityId);

    /**
     * 内涝点
     *
     * @param tenantId
     * @param facilityId
     * @return
     */
    List<ChartDTO> queryWaterloggedPoint(String tenantId, String facilityId);

    /**
     * 设施类型分组
     *
     * @param tenantId
     * @param userId
     * @return
     */
    List<NameValueDTO> facilityTypeStatistics(String tenantId, String userId, List<String> districtIds);
}
