// Stand-in for the jcss client library: the water-supply line client; served in-process by
// com.valdanix.cloud.stub.jcss.WaterSupplyLineStubService over the seeded network.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.WaterSupplyLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.WaterSupplyLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;

import java.util.List;

public interface IWaterSupplyLineService {

    List<WaterSupplyLineDTO> getList(WaterSupplyLineQueryDTO query);

    /** the supply lines of the tenant (one line when a code is given) with what the health scoring reads */
    List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode);
}
