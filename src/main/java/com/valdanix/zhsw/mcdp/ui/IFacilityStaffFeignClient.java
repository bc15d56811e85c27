/*
 * Declares a Feign client that POSTs a facility-staff relation query as a JSON body to the
 * zhsw-jcss-webboot service and gets back a wrapped list of relations. Failures are routed to
 * IFacilityStaffFallback.
 */
package com.valdanix.zhsw.mcdp.ui;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.mcdp.dto.query.FacilityStaffRelationQueryDTO;
import com.valdanix.zhsw.mcdp.dto.response.flood.FacilityStaffRelationDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The contextId keeps this client's bean name distinct from the signal client, which targets the
 * same service name.
 */
@FeignClient(name = "zhsw-jcss-webboot", contextId = "facilityStaffFeignClient", fallback = IFacilityStaffFallback.class)
public interface IFacilityStaffFeignClient {
    @RequestMapping(value = "/cloud/zhsw-mcdp/api/facilityStaffRelation/sdk/list",method = RequestMethod.POST)
    RestResultDTO<List<FacilityStaffRelationDTO>> facilityStaffRelationList(@RequestBody FacilityStaffRelationQueryDTO req);
}
