/*
 * Declares the facility-staff relation lookup that hands callers the unwrapped list rather than
 * the result wrapper.
 */
package com.valdanix.zhsw.mcdp.ui.api;

import com.valdanix.zhsw.mcdp.dto.query.FacilityStaffRelationQueryDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.FacilityStaffRelationDTO;

import java.util.List;

public interface IFacilityStaffService {
    List<FacilityStaffRelationDTO> facilityStaffRelationList(FacilityStaffRelationQueryDTO req);
}
