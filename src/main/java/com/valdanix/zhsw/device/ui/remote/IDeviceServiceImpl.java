/*
 * Implements the device operations as HTTP calls to the device service at the base URL from
 * ZhswUrlConfig. Each returns the data field of a RestResultDto reply after
 * RestResultUtil.handleRestResult has checked it. Every request carries the configured SDK header
 * pair; saveForOrder and getDeviceIdComponentIdMap also send a tenantId header, while save and
 * list send none. The save call posts a JSON body, and the other three use GET with parameters
 * derived from a map or a DTO. The three injected beans are the only state, shared by all methods
 * and never reassigned.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;
import com.valdanix.zhsw.device.ui.api.IDeviceService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IDeviceServiceImpl implements IDeviceService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public Boolean save(List<DeviceUpdateRecordDTO> dto) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The list is serialized to JSON text and then parsed with JSON.parseArray, so the body
        // is sent as a JSON array.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/deviceUpdateRecord/save", JSON.parseArray(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<Boolean> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Boolean>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Boolean saveForOrder(String tenantId, String deviceIds, String orderId, Integer type, String userId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        // Unlike the other calls, userId is sent here as a query parameter rather than a header. A
        // null argument disappears when fastjson serializes the map, so saveForOrder(t, "d1",
        // null, 1, "u1") sends only deviceIds, type and userId.
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("deviceIds", deviceIds);
        paramMap.put("orderId", orderId);
        paramMap.put("type", type);
        paramMap.put("userId", userId);
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/deviceUpdateRecord/sdk/saveForOrder", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        RestResultDto<Boolean> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Boolean>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    @Override
    public List<DeviceDTO> list(DeviceEntityExtendQueryDTO deviceQueryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The query DTO is sent as GET parameters built from its non-null serialized properties,
        // and unlike saveForOrder no tenantId header is added here.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/device/sdk/list", JSON.parseObject(JSON.toJSONString(deviceQueryDTO)), String.class, httpHeaders);
        RestResultDto<List<DeviceDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    @Override
    public Map<String, String> getDeviceIdComponentIdMap(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        // This call has no filter besides the tenantId header, and the reply's data is parsed as a
        // string-to-string map.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/deviceComponent/sdk/getDeviceIdComponentIdMap", JSON.parseObject(JSON.toJSONString(null)), String.class, httpHeaders);
        RestResultDto<Map<String, String>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, String>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }
}
