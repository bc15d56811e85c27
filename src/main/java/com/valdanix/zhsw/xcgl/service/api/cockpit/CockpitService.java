package com.valdanix.zhsw.xcgl.service.api.cockpit;

import com.valdanix.zhsw.xcgl.dto.request.cockpit.PatrolAnalysisReqDTO;
import com.valdanix.zhsw.xcgl.dto.response.cockpit.PatrolTotalDTO;

/**
 * 巡查驾驶舱
 */
public interface CockpitService {
    /**
     * 巡查总览分析
     * @param patrolAnalysisReqDTO
     * @return
     */
    PatrolTotalDTO queryPatrolTotal(PatrolAnalysisReqDTO patrolAnalysisReqDTO);
}
