/*
 * Declares operations on process section configuration records: a paged query, a flat list, a
 * tree, and save, update and delete. Save and update each report a Boolean.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.ProcessSectionConfigurationQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.ProcessSectionConfigurationDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;

/**
 * @Description 设施树信息维护
 */
public interface ProcessSectionConfigurationService {

    /**
     * The page holds FacilityDTO rows rather than ProcessSectionConfigurationDTO, though list and
     * tree take the same query type.
     */
    DataStoreDTO<FacilityDTO> page(ProcessSectionConfigurationQueryDTO query, Pageable pageable);

    List<ProcessSectionConfigurationDTO> list(ProcessSectionConfigurationQueryDTO query);

    Boolean save(ProcessSectionConfigurationDTO dto);

    Boolean update(ProcessSectionConfigurationDTO dto);

    /**
     * Deletion is scoped by tenant and user as well as by the given ids.
     */
    void deleteById(String tenantId, String userId, Collection<String> ids);

    List<ProcessSectionConfigurationDTO> tree(ProcessSectionConfigurationQueryDTO query);
}
