// Stand-in for the jcss client library: the district (partition) client; served in-process by
// com.valdanix.cloud.stub.jcss.DistrictStubService on table stub_jcss_district.
package com.valdanix.cloud.zhsw.jcss.ui.api;

import com.valdanix.cloud.zhsw.jcss.dto.NameValueDTO;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.DistrictQueryDTO;
import com.valdanix.cloud.zhsw.jcss.dto.request.basic.DistrictSaveUpdateDTO;
import com.valdanix.cloud.zhsw.jcss.dto.response.basic.DistrictDTO;

import java.util.List;

public interface IDistrictService {

    /** districts matching the filter, flat */
    List<DistrictDTO> districtSdkList(DistrictQueryDTO query);

    /** districts matching the filter as trees under their top matching nodes */
    List<DistrictDTO> districtTree(DistrictQueryDTO query);

    /** districts matching the filter as id / name / facility id */
    List<NameValueDTO> getDistrictList(DistrictQueryDTO query);

    /** @return the new district's id */
    String save(DistrictSaveUpdateDTO dto);

    /** @return the district's id, null when there is none */
    String update(DistrictSaveUpdateDTO dto);

    /** the district of this facility id, null when there is none */
    DistrictDTO getByFacilityId(String facilityId);
}
