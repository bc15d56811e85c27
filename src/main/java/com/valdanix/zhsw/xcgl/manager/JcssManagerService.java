/*
 * Reads facilities from the facility service with the same fixed fourteen-column projection in
 * every method. The results are shaped as a plain list, an id-to-name map or an id-to-facility
 * map. Every method passes null as the second service argument. The map methods build their own
 * filter from ids and a type code, while getFacilityList uses a filter supplied by the caller.
 */
package com.valdanix.zhsw.xcgl.manager;

import cn.hutool.core.collection.CollStreamUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySdkFilterDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JcssManagerService {

    @Autowired
    private IJcssService jcssService;

    public List<FacilityDTO> getFacilityList(String tenantId, FacilitySdkFilterDTO sdkFilterDTO) {
        if (ObjectUtil.isNull(sdkFilterDTO)) {
            // A null filter returns an empty list without making a remote call.
            return Lists.newArrayList();
        }
        String[] columns = {"id", "tenant_id", "deleted", "type_id", "code", "name", "facility_status_id", "facility_class_id", "acc_unit_id", "address", "geo_location", "data_json", "division_id", "manage_unit_id"};
        // This overwrites any columns the caller had set on its filter object, and the change is
        // visible to the caller afterwards.
        sdkFilterDTO.setColumns(columns);
        return jcssService.getSimpleListForSdk(tenantId, null, sdkFilterDTO);
    }


    public Map<String, String> getFacilityNameMap(String tenantId, Set<String> ids, String typeCode) {
        String[] columns = {"id", "tenant_id", "deleted", "type_id", "code", "name", "facility_status_id", "facility_class_id", "acc_unit_id", "address", "geo_location", "data_json", "division_id", "manage_unit_id"};
        FacilitySdkFilterDTO sdkFilterDTO = new FacilitySdkFilterDTO();
        // A null or empty id set leaves ids unset, so only the type code narrows the lookup.
        if (CollUtil.isNotEmpty(ids)) {
            sdkFilterDTO.setIds(ids.toArray(new String[0]));
        }
        sdkFilterDTO.setTypeCode(typeCode);
        sdkFilterDTO.setColumns(columns);
        List<FacilityDTO> facilitys = jcssService.getSimpleListForSdk(tenantId, null, sdkFilterDTO);
        // Each facility's id becomes a key and its name the value; the name must be in the
        // projected columns for this to work.
        return CollStreamUtil.toMap(facilitys, FacilityDTO::getId, FacilityDTO::getName);
    }

    public Map<String, FacilityDTO> getFacilityMap(String tenantId, Set<String> ids, String typeCode) {
        String[] columns = {"id", "tenant_id", "deleted", "type_id", "code", "name", "facility_status_id", "facility_class_id", "acc_unit_id", "address", "geo_location", "data_json", "division_id", "manage_unit_id"};
        FacilitySdkFilterDTO sdkFilterDTO = new FacilitySdkFilterDTO();
        if (CollUtil.isNotEmpty(ids)) {
            sdkFilterDTO.setIds(ids.toArray(new String[0]));
        }
        sdkFilterDTO.setTypeCode(typeCode);
        sdkFilterDTO.setColumns(columns);
        List<FacilityDTO> facilitys = jcssService.getSimpleListForSdk(tenantId, null, sdkFilterDTO);
        // Keys are facility ids and values are the DTOs themselves, each filled only with the
        // projected columns.
        return CollStreamUtil.toIdentityMap(facilitys, FacilityDTO::getId);
    }
}
