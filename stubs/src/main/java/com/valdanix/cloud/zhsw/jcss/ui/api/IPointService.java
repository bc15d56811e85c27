// Stand-in for the jcss client library: the drainage-point client; served in-process by
// com.valdanix.cloud.stub.jcss.PointStubService over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;

import java.util.List;

public interface IPointService {

    /** drainage points matching the filter */
    List<PointDTO> sdkList(PointQueryDTO query);
}
