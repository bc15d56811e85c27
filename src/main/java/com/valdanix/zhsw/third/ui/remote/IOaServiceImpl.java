/*
 * Sends a list of OA messages to the third-party service over HTTP. The list is posted as JSON
 * with a configured SDK header. The JSON reply is parsed into a RestResultDto and passed to
 * RestResultUtil for result handling. Its data field is then returned to the caller.
 */
package com.valdanix.zhsw.third.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.third.dto.request.oa.OaMessage;
import com.valdanix.zhsw.third.ui.api.IOaService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IOaServiceImpl implements IOaService {

    @Resource
    private RestTemplateComponent restTemplateComponent;
    @Resource
    private ZhswUrlConfig zhswUrlConfig;
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public Object sendMessage(List<OaMessage> oaMessageList) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The header name and value both come from the SDK config and are added to every call.
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The round trip through JSON text sends a fastjson array as the body rather than the
        // OaMessage objects.
        String result = restTemplateComponent.postJson(zhswUrlConfig.getThirdUrl() + "/cloud/zhsw-third/api/oa/userAndDept/sdk/sendMessage", JSON.parseArray(JSON.toJSONString(oaMessageList)), String.class, httpHeaders);
        // An anonymous TypeReference keeps the generic RestResultDto<Object> type for parsing.
        RestResultDto<Object> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Object>>() {
        });
        RestResultUtil.handleRestResult(retResult, "智慧水务第三方服务调用失败！");
        return retResult.getData();
    }
}
