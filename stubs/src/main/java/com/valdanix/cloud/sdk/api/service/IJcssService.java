// Stand-in for the facility SDK service interface (facilities of a tenant).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;

import java.util.Collection;

public interface IJcssService {

    /** the facility, null when the tenant has none of that id */
    FacilityDTO get(String tenantId, String id);

    Collection<FacilityDTO> getList(String tenantId, FacilitySearchDTO search);
}
