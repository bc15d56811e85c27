/*
 * Calls the device service's spare-part SDK endpoints over HTTP GET and unwraps their replies.
 * Each method builds headers from the injected SDK header pair plus tenant (and for most, user)
 * identity, turns its input into request parameters through a fastjson round trip, and appends a
 * fixed path to the configured device base URL. The JSON body is parsed into a RestResultDto of
 * the expected payload type, checked through RestResultUtil, and its data returned. Calls share
 * nothing but the three injected beans.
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
import com.valdanix.zhsw.device.dto.query.spare.SparePartQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SparePartDTO;
import com.valdanix.zhsw.device.ui.api.ISparePartService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 智慧水务备件远程服务实现
 *
 */
@Service
public class ISparePartServiceImpl implements ISparePartService {
    /**
     * Performs the GET; each method passes the URL, a parameter map, String.class so the raw body
     * comes back unparsed, and the headers.
     */
    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    /**
     * 列表查询
     *
     * @param queryDTO 查询DTO
     * @return 备件信息
     */
    @Override
    public List<SparePartDTO> list(SparePartQueryDTO queryDTO) {
        // New headers per call, so one request's tenant or user never carries into another.
        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Tenant and user are read from the query object itself, so both should be set on queryDTO
        // before calling.
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());

        // Serializing the DTO and parsing it back yields a JSONObject, which is a Map, so each DTO
        // property becomes a request parameter; under fastjson's defaults, null properties are
        // left out of the JSON and so out of the parameters.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/sparePart/sdk/list",
                JSON.parseObject(JSON.toJSONString(queryDTO)),
                String.class, httpHeaders);
        // The anonymous TypeReference keeps the full generic type, so list elements come back as
        // SparePartDTO rather than generic JSON objects.
        RestResultDto<List<SparePartDTO>> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<List<SparePartDTO>>>() {
                });
        // The result is checked before getData is read; the message given is the one reported for
        // a failed call.
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    /**
     * 简单列表查询
     *
     * @param queryDTO 查询DTO
     * @return 备件信息
     */
    @Override
    public List<SparePartDTO> simpleList(SparePartQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());

        // Same flow as list; only the endpoint path differs.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/sparePart/sdk/simpleList",
                JSON.parseObject(JSON.toJSONString(queryDTO)),
                String.class, httpHeaders);
        RestResultDto<List<SparePartDTO>> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<List<SparePartDTO>>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    /**
     * 查询数量
     *
     * @param queryDTO 查询DTO
     * @return 数量
     */
    @Override
    public Integer count(SparePartQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());

        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/sparePart/sdk/count",
                JSON.parseObject(JSON.toJSONString(queryDTO)),
                String.class, httpHeaders);
        // Payload is a single Integer rather than a list.
        RestResultDto<Integer> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<Integer>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    /**
     * 查询id和name列表（租户id取自查询类）
     *
     * @param tenantId 租户id
     * @param queryDTO 查询类
     * @return 备件id和名称
     */
    @Override
    public List<SparePartDTO> idNameList(String tenantId, SparePartQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Both headers come from queryDTO, so the separate tenantId argument does not reach the
        // request.
        httpHeaders.add("tenantId", queryDTO.getTenantId());
        httpHeaders.add("userId", queryDTO.getUserId());

        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/sparePart/sdk/idNameList",
                JSON.parseObject(JSON.toJSONString(queryDTO)),
                String.class, httpHeaders);
        RestResultDto<List<SparePartDTO>> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<List<SparePartDTO>>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }

    /**
     * 根据id获取名称和编码
     *
     * @param tenantId 租户id
     * @param id 备件id
     * @return 备件名称和编码
     */
    @Override
    public SparePartDTO getNameCodeById(String tenantId, String id) {
        HttpHeaders httpHeaders = new HttpHeaders();

        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Here the tenant comes straight from the argument and no userId header is sent.
        httpHeaders.add("tenantId", tenantId);

        // The id is wrapped in a map so it goes through the same JSON-to-parameters conversion as
        // the DTO-based calls, producing one parameter named id.
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("id", id);

        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/sparePart/sdk/getNameCodeById",
                JSON.parseObject(JSON.toJSONString(paramMap)),
                String.class, httpHeaders);
        RestResultDto<SparePartDTO> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<SparePartDTO>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }
}
