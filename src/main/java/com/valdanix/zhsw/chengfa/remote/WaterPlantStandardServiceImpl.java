/*
 * Fetches the simple list of water plant standards from a remote HTTP service: a GET carries the
 * SDK and tenant headers and the query's fields, and the JSON reply is parsed into a typed result,
 * passed to the shared result handler, then its data returned.
 */
package com.valdanix.zhsw.chengfa.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.chengfa.api.IWaterPlantStandardService;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 水厂标准远程实现类
 */
@Service
public class WaterPlantStandardServiceImpl implements IWaterPlantStandardService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO standardQueryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The SDK's configured header pair goes on each call.
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", standardQueryDTO.getTenantId());
        // Serializing and reparsing the query turns its fields into a JSON object used as the
        // request parameters.
        String result = restTemplateComponent.get(zhswUrlConfig.getJcssUrl() + "/cloud/zhsw-chengfa/api/waterPlantStandard/sdk/simpleList", JSON.parseObject(JSON.toJSONString(standardQueryDTO)), String.class, httpHeaders);
        // The anonymous TypeReference keeps the generic element type, so the list holds
        // WaterPlantStandardDTO objects rather than plain JSON maps.
        RestResultDto<List<WaterPlantStandardDTO>> retResult =
                JSON.parseObject(result, new TypeReference<RestResultDto<List<WaterPlantStandardDTO>>>() {}, new Feature[0]);
        RestResultUtil.handleRestResult(retResult, "城发定制服务调用失败！");
        return retResult.getData();
    }
}
