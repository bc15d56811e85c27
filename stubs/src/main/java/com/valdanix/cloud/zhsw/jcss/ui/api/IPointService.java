// Stand-in for the jcss client library: the drainage-point client; served in-process by
// com.valdanix.cloud.stub.jcss.PointStubService over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;

import java.util.List;

public interface IPointService {

    /** drainage points matching the filter */
    List<PointDTO> sdkList(PointQueryDTO query);

    /** the point related to the facility (a pump station's or a plant's well), null when there is none */
    PointDTO getByRelationFacilityId(String relationFacilityId);
}
