/*
 * Reads an inventory count for a tenant from the device service's warehouse-inventory SDK
 * endpoint. One GET is sent with the SDK header and a tenantId header, and the JSON reply is
 * parsed into a RestResultDto of Long, checked through RestResultUtil, and its data returned.
 */
package com.valdanix.zhsw.device.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.ui.api.IWarehouseInventoryService;

import javax.annotation.Resource;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 智慧水务仓库库存远程服务实现
 *
 */
@Service
public class IWarehouseInventoryServiceImpl implements IWarehouseInventoryService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Resource
    private ZhswUrlConfig zhswUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;


    @Override
    public Long inventoryCount(String tenantId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.add(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        httpHeaders.add("tenantId", tenantId);
        // Apart from the headers, nothing from the caller is sent; the tenant header is the only
        // per-call input.
        String result = restTemplateComponent.get(zhswUrlConfig.getDeviceUrl() + "/cloud/zhsw-device/api/warehouseInventory/sdk/inventoryCount",
                JSON.parseObject(JSON.toJSONString(null)),
                String.class, httpHeaders);
        // The payload is a Long, so a count above the Integer range still fits.
        RestResultDto<Long> retResult = JSON.parseObject(result,
                new TypeReference<RestResultDto<Long>>() {
                });
        RestResultUtil.handleRestResult(retResult, "智慧水务设备服务调用失败！");
        return retResult.getData();
    }
}
