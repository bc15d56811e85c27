/*
 * Fetches video-device relation records from the device service's SDK list endpoint with a GET.
 * The query object is converted into request parameters, the query's tenant goes in a header
 * beside the SDK header, and the JSON reply is parsed into a RestResultDto holding a list of
 * VideoDeviceRelationDTO, checked by RestResultUtil, and its data returned.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.jcss.dto.query.basic.VideoRelationQueryDTO;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.dto.respose.video.VideoDeviceRelationDTO;
import com.valdanix.zhsw.device.ui.api.IVideoDeviceService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 智慧水务视频设备远程服务实现
 *
 */
@Service
public class IVideoDeviceServiceImpl implements IVideoDeviceService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<VideoDeviceRelationDTO> list(VideoRelationQueryDTO query) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Only a tenant header joins the SDK header here; unlike the spare-part calls, no userId
        // is sent.
        httpHeaders.add("tenantId", query.getTenantId());
        // The JSON round trip turns query into a Map, so each property fastjson writes out becomes
        // a GET parameter.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/videoDeviceRelation/sdk/list",
                JSON.parseObject(JSON.toJSONString(query)),
                String.class, httpHeaders);
        RestResultDto<List<VideoDeviceRelationDTO>> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<List<VideoDeviceRelationDTO>>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }
}
