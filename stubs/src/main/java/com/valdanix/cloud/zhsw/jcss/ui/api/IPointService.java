// Stand-in for the jcss client library: the drainage point client; served in-process by
// com.valdanix.cloud.stub.jcss.JcssClientStubService from the jcss stand-in's seeded network.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.zhsw.znfx.dto.response.PointDTO;

public interface IPointService {

    /** the point related to the facility (a pump station's or a plant's well), null when there is none */
    PointDTO getByRelationFacilityId(String relationFacilityId);
}
