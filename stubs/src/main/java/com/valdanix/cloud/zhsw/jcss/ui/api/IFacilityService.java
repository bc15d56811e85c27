// Stand-in for the jcss client library: the facility client; served in-process by
// com.valdanix.cloud.stub.jcss.FacilityStubService from the jcss stand-in's facilities.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.common.CommonEnumValueItemDTO;

import java.util.List;

public interface IFacilityService {

    /** ids (key) and names (value) of one type's facilities, of one company when companyId is given */
    List<CommonEnumValueItemDTO> getFacilityIdNameMap(String tenantId, String typeCode, String companyId);
}
