// Stand-in for the two device life circle server paths that its client library (012) calls and no handler of the parts
// serves, called by chengfa: the facilities of several types (from the facility stand-in, JcssServiceStub) and each
// plant's water companies (from the facility v2 stand-in, ZhswJcssV2ServiceStub).
package com.valdanix.cloud.stub.dlc;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilitySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanySearchDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.stub.sdk.JcssServiceStub;
import com.valdanix.cloud.stub.sdk.ZhswJcssV2ServiceStub;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DeviceLifeCircleStubController {

    @Resource
    private JcssServiceStub jcssService;

    @Resource
    private ZhswJcssV2ServiceStub waterCompanyService;

    /**
     * The tenant's facilities of the given types (facility type names such as SEWAGE_PLANT, one parameter or a list
     * written as text), each type's in facility order.
     */
    @GetMapping("/cloud/zhsw-device-life-circle/common/sdk/getMultiFacilities")
    public RestResultDto<List<FacilityDTO>> getMultiFacilities(@RequestHeader String tenantId,
                                                               @RequestParam(required = false) List<String> facilityTypes) {
        List<FacilityDTO> facilities = new ArrayList<>();
        if (facilityTypes == null) {
            return RestResultDto.newSuccess(facilities);
        }
        for (String value : facilityTypes) {
            for (String type : StrUtil.split(StrUtil.strip(value, "[", "]"), ',', true, true)) {
                FacilitySearchDTO search = new FacilitySearchDTO();
                search.setTypeCode(StrUtil.strip(type, "\"").toLowerCase());
                facilities.addAll(jcssService.getList(tenantId, search));
            }
        }
        return RestResultDto.newSuccess(facilities);
    }

    /** Each plant's water company (the company the plant belongs to), by plant id. */
    @GetMapping("/cloud/zhsw-device-life-circle/api/deviceEntityLocal/sdk/getPlantWaterCompanyMap")
    public RestResultDto<Map<String, List<WaterCompanyVO>>> getPlantWaterCompanyMap(@RequestHeader String tenantId) {
        List<WaterCompanyVO> all = waterCompanyService.waterCompanyList(tenantId, new WaterCompanySearchDTO());
        Map<String, WaterCompanyVO> companies = all.stream().filter(c -> "0".equals(c.getTypeId()))
                .collect(Collectors.toMap(WaterCompanyVO::getId, Function.identity()));
        Map<String, List<WaterCompanyVO>> result = new LinkedHashMap<>();
        all.stream().filter(p -> "1".equals(p.getTypeId()) && companies.containsKey(p.getParentId()))
                .forEach(p -> result.computeIfAbsent(p.getId(), k -> new ArrayList<>()).add(companies.get(p.getParentId())));
        return RestResultDto.newSuccess(result);
    }
}
