/*
 * Reads spare-part access records from a remote inventory service through the gateway. Each method
 * builds headers with a tenant id and a configured SDK header pair, posts a form to a path under
 * the gateway URL, and reads the response body as a string. It then parses that JSON with fastjson
 * into a RestResultDto of the expected shape, passes it to RestResultUtil.handleRestResult, and
 * returns its data. Both methods share the injected REST component and the two configuration
 * beans, and keep no per-call state.
 */
package com.valdanix.zhsw.inventory.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.sdk.api.config.VortexUrlConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.zhsw.inventory.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.inventory.dto.response.spare.SpareAccessRecordDTO;
import com.valdanix.zhsw.inventory.ui.api.IinventoryService;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

@Service
public class IinventoryServiceImpl implements IinventoryService {

    @Resource
    private RestTemplateComponent restTemplateComponent;

    @Autowired
    private VortexUrlConfig vortexUrlConfig;

    @Resource
    private VortexSdkConfig vortexSdkConfig;

    @Override
    public List<SpareAccessRecordDTO> spareAccessRecordList(SpareAccessQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", queryDTO.getTenantId());
        // The configured SDK header key and value are added to every call, next to the tenant id.
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String rest = restTemplateComponent.postForm(vortexUrlConfig.getGatewayUrl()
                +
                "/cloud/zhsw-inventory"
                + "/api" + "/spareAccessRecord/sdk/list", queryDTO, String.class, httpHeaders);
        // The anonymous subclass keeps the full generic type at runtime, so fastjson builds the
        // list elements as SpareAccessRecordDTO objects instead of generic maps.
        TypeReference<RestResultDto<List<SpareAccessRecordDTO>>> typeReference = new TypeReference<RestResultDto<List<SpareAccessRecordDTO>>>() {
        };
        RestResultDto<List<SpareAccessRecordDTO>> restResultDto = JSON.parseObject(rest, typeReference);
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    @Override
    public SpareAccessRecordDTO getById(String tenantID,String id) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId",tenantID);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // Unlike the list call, the form body here is the bare id string, and the tenant id comes
        // from the parameter rather than a query object.
        String rest = restTemplateComponent.postForm(vortexUrlConfig.getGatewayUrl()
                +
                "/cloud/zhsw-inventory"
                + "/api" + "/spareAccessRecord/sdk/getById", id, String.class, httpHeaders);
        TypeReference<RestResultDto<SpareAccessRecordDTO>> typeReference = new TypeReference<RestResultDto<SpareAccessRecordDTO>>() {
        };
        RestResultDto<SpareAccessRecordDTO> restResultDto = JSON.parseObject(rest, typeReference);
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }
}
