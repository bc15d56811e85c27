/*
 * Fallback bean for the facility-staff Feign client: when the remote call fails or the circuit
 * breaker trips, the list query returns the shared failure wrapper with no data instead of
 * throwing.
 */
package com.valdanix.zhsw.mcdp.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.mcdp.dto.query.FacilityStaffRelationQueryDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.FacilityStaffRelationDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class IFacilityStaffFallback extends AbstractCallback implements IFacilityStaffFeignClient {

    @Override
    public RestResultDTO<List<FacilityStaffRelationDTO>> facilityStaffRelationList(FacilityStaffRelationQueryDTO req){
        return fallback();
    }
}
