/*
 * Wraps four HTTP calls to the sewage user detection endpoints of the remote drainage service.
 * Each call builds headers from the shared VortexSdkConfig key and value plus a tenantId. It sends
 * the call through RestTemplateComponent to a path under ZhswUrlConfig's base URL. It parses the
 * string reply into a RestResultDto of the expected type, passes that to RestResultUtil with the
 * same failure message, and returns its data. Three calls post a query DTO as a JSON object. The
 * qualified-rate call uses GET with a one-entry parameter map instead. The methods share no state
 * beyond the injected beans, so they can be called in any order.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.query.sewage.SamplingDetectionQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.sewage.SamplingDetectionDTO;
import com.valdanix.zhsw.psfw.ui.api.ISewageUserDetectionService;
import com.valdanix.zhsw.psfw.vo.sewage.DrainageEntityExcessCountVO;

import javax.annotation.Resource;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 排水户子检测记录实现类
 */
@Service
public class ISewageUserDetectionServiceImpl implements ISewageUserDetectionService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<SamplingDetectionDTO> sdkListLastIfImportantDetectionData(SamplingDetectionQueryDTO dto) {
        // This is the only call here that also sends a userId header, taken from the DTO next to
        // tenantId. A null dto throws NullPointerException at the first getter.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", dto.getTenantId());
        httpHeaders.add("userId", dto.getUserId());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/sewageUserDetection/sdk/listLastIfImportantDetectionData", JSON.parseObject(JSON.toJSONString(dto)), String.class, httpHeaders);
        RestResultDto<List<SamplingDetectionDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<SamplingDetectionDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();

    }

    @Override
    public BigDecimal ifImportantDetectionQualifiedRate(String tenantId, String districtId) {
        // The two String arguments stand in for a DTO. tenantId goes into a header and districtId
        // into the parameter map.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("districtId", districtId);
        // The map becomes a JSONObject handed to RestTemplateComponent.get. fastjson drops null
        // map values by default, so districtId "d1" gives {"districtId":"d1"} while a null
        // districtId gives an empty {}.
        String result = restTemplateComponent.get(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/sewageUserDetection/sdk/ifImportantDetectionQualifiedRate", JSON.parseObject(JSON.toJSONString(paramMap)), String.class, httpHeaders);
        // The payload is parsed straight into a BigDecimal. A numeric rate such as 0.85 keeps its
        // decimal form.
        RestResultDto<BigDecimal> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<BigDecimal>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }

    @Override
    public DrainageEntityExcessCountVO getDrainageEntityExcessCount(SamplingDetectionQueryDTO queryDTO) {

        // Same header and posting flow as the list calls, but the reply is parsed into a single
        // DrainageEntityExcessCountVO and not a list.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());

        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/sewageUserDetection/sdk/getDrainageEntityExcessCount", JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        RestResultDto<DrainageEntityExcessCountVO> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<DrainageEntityExcessCountVO>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }

    /**
     * 获取采样检测实体
     *
     * @param queryDTO 查询条件
     * @return 采样检测列表
     */
    @Override
    public List<SamplingDetectionDTO> simpleList(SamplingDetectionQueryDTO queryDTO) {
        // Unlike sdkListLastIfImportantDetectionData, only tenantId is added as a header here,
        // with no userId.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", queryDTO.getTenantId());


        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/sewageUserDetection/sdk/simpleList", JSON.parseObject(JSON.toJSONString(queryDTO)), String.class, httpHeaders);
        RestResultDto<List<SamplingDetectionDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<SamplingDetectionDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
