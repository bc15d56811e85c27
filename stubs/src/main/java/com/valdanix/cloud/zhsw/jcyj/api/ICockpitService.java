// Stand-in for the jcyj SDK's cockpit service; served in-process by com.valdanix.cloud.stub.jcyj.CockpitStubService.
package com.valdanix.cloud.zhsw.jcyj.api;

import com.valdanix.cloud.zhsw.jcyj.dto.request.cockpit.FacilityWarnReqDTO;
import com.valdanix.cloud.zhsw.jcyj.dto.response.pump.ChartDTO;

import java.util.List;

public interface ICockpitService {

    /** facilities of the type ranked by their devices' alarms started in the time range (most first) */
    List<ChartDTO> queryWarnRank(FacilityWarnReqDTO req);
}
