/*
 * Fetches one page of monitor factors from the device service over HTTP. It builds headers
 * carrying the tenant and an SDK credential pair, then flattens the query DTO into a form together
 * with the paging and name values. The response text is parsed into a typed RestResultDto, passed
 * to RestResultUtil, and the DataStore payload is returned.
 */
package com.valdanix.zhsw.psfw.service.http.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.sdk.api.dto.device.factor.MonitorFactorQuerySdkDTO;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.DataStore;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.zhsw.psfw.dto.partition.monitor.MonitorFactorDTO;
import com.valdanix.zhsw.psfw.service.http.IMonitorFactorBaseService;

import javax.annotation.Resource;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * 监控
 *
 */
@Service
public class IMonitorFactorBaseServiceImpl implements IMonitorFactorBaseService {

    /**
     * Supplies the device service base URL that the monitor factor page path is appended to.
     */
    @Autowired
    private VortexUrlConfig vortexUrlConfig;
    @Resource
    private RestTemplateComponent restTemplateComponent;
    /**
     * Provides the header name and value added to every request.
     */
    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public DataStore<MonitorFactorDTO> page(@NotBlank String tenantId, MonitorFactorQuerySdkDTO dto, Pageable pageable,String name) {
        // 定义请求头
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        JSONObject obj = new JSONObject();
        // Serialising the DTO to JSON and reparsing it turns its fields into top-level form
        // entries. Because page, size and facilityCodeName are put afterwards, they override any
        // same-named DTO fields.
        obj.putAll(JSONObject.parseObject(JSONObject.toJSONString(dto)));
        // Pageable's zero-based page index is sent as is, so the first page goes out as 0.
        obj.put("page", pageable.getPageNumber());
        obj.put("size", pageable.getPageSize());
        obj.put("facilityCodeName", name);

        //  传参请求
        String result = restTemplateComponent.postForm(this.vortexUrlConfig.getDeviceUrl() + "/cloud/device/monitor/factor/page", obj, String.class, httpHeaders);
        //返回内容转成对象
        RestResultDto<DataStore<MonitorFactorDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<DataStore<MonitorFactorDTO>>>() {
        });
        //内容判空 是否成功
        RestResultUtil.handleRestResult(restResultDto, "");
        // Only the DataStore inside the wrapper leaves this method; the wrapper itself is
        // discarded.
        return restResultDto.getData();
    }


}
