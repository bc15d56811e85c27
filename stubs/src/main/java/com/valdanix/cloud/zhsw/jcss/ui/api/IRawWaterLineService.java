// Stand-in for the jcss client library: the raw-water line client; served in-process by
// com.valdanix.cloud.stub.jcss.RawWaterLineStubService on stub_jcss_raw_water_line.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.RawWaterLineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.RawWaterLineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;

import java.util.List;

public interface IRawWaterLineService {

    List<RawWaterLineDTO> list(RawWaterLineQueryDTO query);

    /** the raw-water lines of the tenant (one line when a code is given) with what the health scoring reads */
    List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode);
}
