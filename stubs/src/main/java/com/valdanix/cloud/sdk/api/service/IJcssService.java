// Stand-in for the facility SDK service interface (facilities of a tenant).
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.AreaVO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDynamicSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityMapSdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySaveOrUpdateDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySimpleSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeSearchDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.ParameterDTO;
import com.valdanix.cloud.vfs.data.dto.DataStore;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    /** one page (from 0) of {@link #simpleList} */
    DataStore<FacilitySimpleDTO> simplePage(String tenantId, FacilitySimpleSearchDTO search);

    /** facilities of the filter (an empty ids array is no id filter), in order */
    List<FacilityDTO> getListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter);

    /** {@link #getListForSdk} in short form */
    List<FacilityDTO> getSimpleListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter);

    /** one page (from 0) of {@link #getListForSdk} */
    DataStore<FacilityDTO> getPageForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter);

    /** the ids of {@link #getListForSdk} */
    List<String> getIdListForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter);

    /** one page (from 0) of {@link #getIdListForSdk} */
    DataStore<String> getIdPageForSdk(String tenantId, String userId, FacilitySdkFilterDTO filter);

    /** the names of the filter's facilities by id */
    Map<String, String> mapNameById(String tenantId, FacilityMapSdkFilterDTO filter);

    /** the number of facilities of each type (the type codes comma-separated; all types when none is given) */
    List<FacilityTypeCountDTO> countByType(String tenantId, boolean containsDeleted, String typeCode);

    /** facility counts grouped by the values of the group keys in the facilities of the type */
    List<FacilityDynamicCountDTO> facilityDynamicCount(String tenantId, FacilityDynamicSearchDTO search);

    /** the facility type of the id, null when there is none */
    FacilityTypeDTO getFacilityType(String tenantId, String id);

    /** the facility types (those of the ids when given) */
    Collection<FacilityTypeDTO> getFacilityTypeList(String tenantId, FacilityTypeSearchDTO search);

    /** the ids of the type and the types under it */
    Set<String> getChildTypeIds(String tenantId, String typeId);

    /** the parameters of the facility type code (those under the parent when one is given) */
    Collection<ParameterDTO> getParameterList(String tenantId, String typeCode, String parentId);

    /** the areas (divisions) of the tenant, those of the ids or under the parent when given */
    List<AreaVO> listArea(String tenantId, AreaSearchDTO search);
}
