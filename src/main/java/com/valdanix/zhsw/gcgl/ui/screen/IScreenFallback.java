/*
 * Acts as the fallback bean named on IScreenFeignClient, so when a remote screen call fails or its
 * circuit breaker is open, OpenFeign invokes the matching method here instead. Each method ignores
 * its arguments and returns the same inherited failure result, so callers must check the result
 * status rather than expect data or an exception.
 */
package com.valdanix.zhsw.gcgl.ui.screen;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gcgl.dto.query.engineering.EngineeringManagementQueryDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictApiScreenDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictFacilityRelationDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringManagementDTO;
import com.valdanix.zhsw.gcgl.ui.AbstractCallback;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 说明 大屏远程调用
 */
@Component
public class IScreenFallback extends AbstractCallback implements IScreenFeignClient {


    /**
     * The query contents play no part, so every failed list request looks alike to the caller.
     */
    @Override
    public RestResultDTO<List<EngineeringManagementDTO>> engineeringManagementBasicList(EngineeringManagementQueryDTO queryDTO) {
        return fallback();
    }

    @Override
    public RestResultDTO<DistrictApiScreenDTO> getWsScreen(String districtId, String tenantId) {
        return fallback();
    }

    @Override
    public RestResultDTO<List<DistrictFacilityRelationDTO>> getDistrictFacility(String districtId, String facilityType, String districtIndex) {
        return fallback();
    }

    /**
     * Any facility id gets the same failure result.
     */
    @Override
    public RestResultDTO<DistrictDTO> getByFacilityId(String id) {
        return fallback();
    }
}
