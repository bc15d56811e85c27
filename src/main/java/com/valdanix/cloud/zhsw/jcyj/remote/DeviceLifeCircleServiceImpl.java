/*
 * Implements each service method as a remote HTTP GET. Every call builds headers from the SDK
 * credential pair plus a tenantId header and appends a fixed path to a configured base URL. It
 * parses the JSON body into a RestResultDto with fastjson and hands that to
 * RestResultUtil.handleRestResult with one shared failure message, then returns its data. The
 * class keeps no state beyond its three injected beans, so the methods can be called in any order.
 */
package com.valdanix.cloud.zhsw.jcyj.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.jcyj.api.DeviceLifeCircleService;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.FacilityCacheQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardDTO;

import javax.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so callers can inject it through the DeviceLifeCircleService
 * interface.
 */
@Service
public class DeviceLifeCircleServiceImpl implements DeviceLifeCircleService {

    /**
     * Performs the requests; each method passes it the URL, a parameter map, String.class as the
     * response type and the headers.
     */
    @Resource
    private RestTemplateComponent restTemplateComponent;

    /**
     * Supplies the base URLs. Four methods prefix getJcyjUrl, while getPlantWaterCompanyMap
     * prefixes getJcssUrl.
     */
    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    /**
     * Provides the header name and value that are added first to every request.
     */
    @Resource
    private VortexSdkConfig vortexSdkConfig;


    @Override
    public List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceBudgeQueryDTO query) {
        // Headers are built fresh on each call, so concurrent calls share no mutable request
        // state.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The tenant id travels as a header as well as inside the serialized query. A null query
        // throws NullPointerException here, before any request is sent.
        httpHeaders.add("tenantId", query.getTenantId());
        String url = this.zhswUrlConfig.getJcyjUrl() + "/cloud/zhsw-device-life-circle/api/deviceMaintenanceBudget/simpleList";
        // Round-tripping the query through JSON turns the DTO into a JSONObject, a Map of its
        // properties, which fits the parameter argument. Because fastjson omits null fields by
        // default, unset query fields are absent from that map.
        String result = restTemplateComponent.get(url, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so list
        // elements come back as DeviceMaintenanceBudgetDTO instances rather than plain
        // JSONObjects. The empty Feature array adds no parser options.
        RestResultDto<List<DeviceMaintenanceBudgetDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceMaintenanceBudgetDTO>>>(){}, new Feature[0]);
        // The parsed result is checked before its data is read, using the same failure message in
        // every method.
        RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", query.getTenantId());
        String url = this.zhswUrlConfig.getJcyjUrl() + "/cloud/zhsw-device-life-circle/api/deviceMaintenance/simpleMaintenanceList";
        // Same steps as simpleList; only the endpoint path and the element type differ.
        String result = restTemplateComponent.get(url, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
        RestResultDto<List<DeviceMaintenanceDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceMaintenanceDTO>>>(){}, new Feature[0]);
        RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<WaterPlantStandardDTO> simpleStandardList(WaterPlantStandardQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", query.getTenantId());
        String url = this.zhswUrlConfig.getJcyjUrl() + "/cloud/zhsw-device-life-circle/api/waterPlantStandard/sdk/list";
        String result = restTemplateComponent.get(url, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
        // The element type here is WaterPlantStandardDTO, so each standard row is bound to that
        // class.
        RestResultDto<List<WaterPlantStandardDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterPlantStandardDTO>>>(){}, new Feature[0]);
        RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
        return retResult.getData();
    }


    @Override
    public List<FacilityDTO> getMultiFacilities(FacilityCacheQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", query.getTenantId());
        String url = this.zhswUrlConfig.getJcyjUrl() + "/cloud/zhsw-device-life-circle/common/sdk/getMultiFacilities";
        String result = restTemplateComponent.get(url, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
        RestResultDto<List<FacilityDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<FacilityDTO>>>(){}, new Feature[0]);
        RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Map<String, List<WaterCompanyVO>> getPlantWaterCompanyMap(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        String url = this.zhswUrlConfig.getJcssUrl() + "/cloud/zhsw-device-life-circle/api/deviceEntityLocal/sdk/getPlantWaterCompanyMap";
        // An empty parameter map is sent, leaving the tenant header as the request's only filter.
        String result = restTemplateComponent.get(url, new HashMap<>(), String.class, httpHeaders);
        // The TypeReference keeps both the map's String keys and the nested WaterCompanyVO lists
        // typed, so each value is a list of WaterCompanyVO objects.
        RestResultDto<Map<String, List<WaterCompanyVO>>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, List<WaterCompanyVO>>>>(){}, new Feature[0]);
        RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
        return retResult.getData();
    }
}
