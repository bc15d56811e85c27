// Stand-in for the facility SDK service interface (facilities of a tenant).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySaveOrUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;

import java.util.Collection;
import java.util.List;

public interface IJcssService {

    /** the facility, null when the tenant has none of that id */
    FacilityDTO get(String tenantId, String id);

    Collection<FacilityDTO> getList(String tenantId, FacilitySearchDTO search);

    /** the tenant's facilities in short form (type codes comma-separated), extend data only when asked for */
    List<FacilitySimpleDTO> simpleList(String tenantId, FacilitySimpleSearchDTO search);

    /** the facility type of the code, null when there is none */
    FacilityTypeDTO getFacilityTypeByCode(String tenantId, String code);

    /** inserts the facility (no id) or updates it */
    void saveOrUpdateFacility(String tenantId, FacilitySaveOrUpdateDTO dto);

    /** marks the facilities deleted */
    void deleteFacility(String tenantId, String userId, Collection<String> ids);
}
