/*
 * Contract that returns system show config DTOs for a tenant, filtered by a query DTO; no user id
 * is taken.
 */
package com.valdanix.zhsw.psfw.ui.api;

import com.valdanix.zhsw.psfw.dto.query.basic.watersupplyplant.SystemShowConfigQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.basic.SystemShowConfigDTO;

import java.util.List;

public interface ISystemShowConfigService {

    List<SystemShowConfigDTO> listDto(String tenantId, SystemShowConfigQueryDTO queryDTO);
}
