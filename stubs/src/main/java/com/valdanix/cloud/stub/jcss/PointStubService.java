// Stand-in for the jcss service's drainage points: IPointService in-process, over the seeded network (JcssNetworkStore).
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.query.basic.PointQueryDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IPointService;
import com.valdanix.zhsw.znfx.dto.response.PointDTO;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PointStubService implements IPointService {

    private final JcssNetworkStore store;

    public PointStubService(JcssNetworkStore store) {
        this.store = store;
    }

    @Override
    public List<PointDTO> sdkList(PointQueryDTO query) {
        return store.points(query);
    }

    @Override
    public PointDTO getByRelationFacilityId(String relationFacilityId) {
        return store.pointBy("relation_facility_id", relationFacilityId, null);
    }
}
