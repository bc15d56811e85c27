package com.valdanix.zhsw.gcgl.ui.screen;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.gcgl.dto.query.engineering.EngineeringManagementQueryDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictApiScreenDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictDTO;
import com.valdanix.zhsw.gcgl.dto.response.district.DistrictFacilityRelationDTO;
import com.valdanix.zhsw.gcgl.dto.response.engineering.EngineeringManagementDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 说明 远程调用大屏
 */

@FeignClient(name = "zhsw-gcgl-webboot", fallback = IScreenFallback.class)
public interface IScreenFeignClient {

    /**
     * 功能描述: 工程管理-基础信息列表 <br>
     */
    @RequestMapping(value = "/cloud/zhsw-gcgl/api/engineeringManagement/basicList", method = RequestMethod.POST)
    RestResultDTO<List<EngineeringManagementDTO>> engineeringManagementBasicList(@RequestBody EngineeringManagementQueryDTO queryDTO);

    /*
        功能描述: 大屏片区 <br>
    */
    @RequestMapping(value = "/cloud/zhsw-jcss/api/district/getWsScreen", method = RequestMethod.GET)
    RestResultDTO<DistrictApiScreenDTO> getWsScreen(@RequestParam(value = "districtId") String districtId, @RequestParam(value = "tenantId") String tenantId);

    /**
     * 功能描述: 查询片区下是否设有给排水设施  <br>
     */
    @RequestMapping(value = "/cloud/zhsw-jcss/api/districtFacilityRelation/getDistrictFacility", method = RequestMethod.GET)
    RestResultDTO<List<DistrictFacilityRelationDTO>> getDistrictFacility(@RequestParam(value = "districtId") String districtId, @RequestParam(value = "facilityType") String facilityType, @RequestParam(value = "districtIndex") String districtIndex);

    /**
     * 功能描述: 根据设施id获取片区 <br>
     */
    @RequestMapping(value = "/cloud/zhsw-jcss/api/district/getByFacilityId", method = RequestMethod.GET)
    RestResultDTO<DistrictDTO> getByFacilityId(@RequestParam(value = "facilityId") String facilityId);

}
