/*
 * Declares one query that returns a list of patrol statistics for a patrol statistic query object.
 */
package com.valdanix.zhsw.xcgl.service.api.pump;

import com.valdanix.zhsw.xcgl.dto.request.pump.PatrolStatisticQueryDTO;
import com.valdanix.zhsw.xcgl.dto.response.pump.PatrolStatisticDTO;

import java.util.List;

public interface PumpStationService {

    List<PatrolStatisticDTO> patrolStatistic(PatrolStatisticQueryDTO queryDTO);
}
