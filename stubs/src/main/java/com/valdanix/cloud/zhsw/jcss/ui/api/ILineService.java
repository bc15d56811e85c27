// Stand-in for the jcss client library: the drainage-line client; served in-process by
// com.valdanix.cloud.stub.jcss.LineStubService over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDistrictLengthDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.linehealth.LineHealthNewDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.page.LinePageDTO;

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

    /** drainage lines matching the filter (their basic attributes) */
    List<LineDTO> getBasicList(LineQueryDTO query);

    /** the tenant's drainage line of that code, null when there is none */
    LineDTO getByCode(String tenantId, String code);

    /** the length of the drainage lines matching the filter, per district */
    List<LineDistrictLengthDTO> listDistrictLineLength(LineQueryDTO query);

    /** a page (current, size) of the drainage lines matching the filter */
    LinePageDTO<LineDTO> pageLine(LineQueryDTO query);
}
