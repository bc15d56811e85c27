/*
 * Declares two facility queries built from one JcssDataQueryDTO: facility-type groups and
 * facilities filtered by area.
 */
package com.valdanix.zhsw.psfw.service.api.jcss;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.zhsw.psfw.dto.query.jcss.JcssDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.jcss.FacilityTypeGroupDTO;

import java.util.List;

public interface IJcssDataService {
    List<FacilityTypeGroupDTO> listFacilityTypeGroupDTOList(JcssDataQueryDTO jcssDataQueryDTO);

    /**
     * Returns the SDK FacilityDTO, the same type that DeviceSubjectService.pageFacility pages.
     */
    List<FacilityDTO> listFacilityByArea(JcssDataQueryDTO jcssDataQueryDTO);

}
