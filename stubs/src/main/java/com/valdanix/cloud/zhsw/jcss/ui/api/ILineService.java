// Stand-in for the jcss client library: the drainage-line client; served in-process by
// com.valdanix.cloud.stub.jcss.LineStubService over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;

import java.util.List;

public interface ILineService {

    /** drainage lines matching the filter */
    List<LineDTO> sdkList(LineQueryDTO query);

    /** the tenants that have drainage lines */
    List<String> getTenantIdList();

    /** drainage lines matching the filter, with their analysis attributes (age, texture, depths, diameter) */
    List<LineDTO> lineAnalyzeList(LineQueryDTO query);

    /** the drainage lines of the tenant (one line when a code is given) with what the health scoring reads */
    List<LineHealthNewDTO> getHealthNewParam(String tenantId, String lineCode);
}
