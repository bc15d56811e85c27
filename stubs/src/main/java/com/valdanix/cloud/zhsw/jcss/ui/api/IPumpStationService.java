// Stand-in for the jcss client library: the pump-station client; served in-process by
// com.valdanix.cloud.stub.jcss.JcssClientStubService from the jcss stand-in's seeded network.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PumpStationQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.PumpStationDTO;

import java.util.List;

public interface IPumpStationService {

    /** pump stations of the tenant matching the main and sub type */
    List<PumpStationDTO> sdkList(PumpStationQueryDTO query);
}
