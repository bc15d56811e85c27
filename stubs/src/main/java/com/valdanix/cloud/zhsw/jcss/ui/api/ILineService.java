// Stand-in for the jcss client library: the drainage-line client; served in-process by
// com.valdanix.cloud.stub.jcss.LineStubService over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.LineQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.LineDTO;

import java.util.List;

public interface ILineService {

    /** drainage lines matching the filter */
    List<LineDTO> sdkList(LineQueryDTO query);

    /** the tenants that have drainage lines */
    List<String> getTenantIdList();
}
