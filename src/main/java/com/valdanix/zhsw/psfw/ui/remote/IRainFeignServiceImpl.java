/*
 * Fetches rain data records from the remote drainage service. The query DTO is turned into a
 * fastjson JSONObject and posted to the rainData list path under the configured base URL. The
 * string reply is parsed into a result wrapper of rain DTOs, checked by RestResultUtil, and then
 * its data list is returned.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.query.dataquery.RainDataQueryDTO;
import com.valdanix.zhsw.psfw.dto.response.dataquery.RainDataDTO;
import com.valdanix.zhsw.psfw.ui.api.IRainFeignService;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 雨情数据远程调用实现类
 */
@Service
public class IRainFeignServiceImpl implements IRainFeignService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;
    /**
     * 雨情数据接口
     *
     * @param query 查询条件
     * @return 返回参数
     */
    @Override
    public List<RainDataDTO> getList(RainDataQueryDTO query) {
        // Only the SDK header pair is added here, with no tenantId header as the other services in
        // this package send. This request carries just that header and the JSON body.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
        String result = restTemplateComponent.postJson(zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/rainData/sdk/list", JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
        RestResultDto<List<RainDataDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<RainDataDTO>>>() {
        });
        RestResultUtil.handleRestResult(retResult, "排水服务调用失败！");
        return retResult.getData();
    }
}
