/*
 * Declares the contract for fetching the basic list of engineering-management records for a query
 * DTO.
 */
package com.valdanix.zhsw.gcgl.ui.api;

import com.valdanix.zhsw.gcgl.dto.query.engineering.EngineeringManagementQueryDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringManagementDTO;

import java.util.List;

public interface IScreenService {

    List<EngineeringManagementDTO> engineeringManagementBasicList(EngineeringManagementQueryDTO queryDTO);
}
