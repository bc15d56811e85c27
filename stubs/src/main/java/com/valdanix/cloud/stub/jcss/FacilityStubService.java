// Stand-in for the jcss facility client (IFacilityService): hands on to the jcss stand-in's facility handler.
package com.valdanix.cloud.stub.jcss;

import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;
import com.valdanix.cloud.zhsw.jcss.ui.api.IFacilityService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FacilityStubService implements IFacilityService {

    @Resource
    private JcssBasicStubController jcss;

    @Override
    public List<CommonEnumValueItemDTO> getFacilityIdNameMap(String tenantId, String typeCode, String companyId) {
        return jcss.facilityIdNames(tenantId, typeCode, companyId).getData();
    }
}
