/*
 * Forwards pump-machine operate-log queries and operations to a remote HTTP API. Every method
 * follows the same path. It builds headers carrying the tenant id, the user id and the configured
 * SDK header pair, then posts its single argument to an endpoint path appended to the psfw base
 * URL. It reads the response body as a String, parses it with fastjson into a typed RestResultDto,
 * passes that to RestResultUtil.handleRestResult and returns the data. The only shared state is
 * the three injected beans, which are only read through getters, so the methods can be called in
 * any order.
 */
package com.valdanix.zhsw.psfw.ui.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.psfw.dto.query.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogQueryDTO;
import com.valdanix.zhsw.psfw.dto.request.pumpmachinecommonoperatelog.PumpMachineOperateDTO;
import com.valdanix.zhsw.psfw.dto.response.pumpmachinecommonoperatelog.PumpMachineCommonOperateLogDTO;
import com.valdanix.zhsw.psfw.ui.api.IPumpMachineCommonOperateLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Each method posts its argument as JSON to the matching sdk endpoint under the psfw base URL and
 * unwraps the RestResultDto data.
 */
@Service
public class PumpMachineCommonOperateLogServiceImpl implements IPumpMachineCommonOperateLogService {
    /**
     * Source of the base URL; each endpoint path is concatenated onto getPsfwUrl(), so a trailing
     * slash in the configured value would double the slash in every request path.
     */
    @Autowired
    private ZhswUrlConfig zhswUrlConfig;

    /**
     * Supplies one extra header name and value, added to every request after the tenant and user
     * headers.
     */
    @Autowired
    private VortexSdkConfig vortexSdkConfig;
    /**
     * Performs each JSON POST; every call asks it for a String body so that fastjson, not the HTTP
     * layer, decides the generic result type.
     */
    @Autowired
    private RestTemplateComponent restTemplateComponent;

    /**
     * Posts the query to the max-batch-number endpoint; the data comes back boxed, so an absent
     * data field reaches the caller as null and would throw if unboxed to an int.
     */
    @Override
    public Integer getMaxBatchNoByObjectId(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        // set replaces any earlier value, so if the configured header key equals tenantId or
        // userId, the SDK value wins because it is set last.
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/getMaxBatchNoByObjectId", queryDTO, String.class, httpHeaders
        );
        // The anonymous TypeReference subclass keeps the generic type at runtime, so the data is
        // read as an Integer and not as an untyped object.
        RestResultDto<Integer> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<Integer>>() {
        });
        // This check uses an empty message, so any failure text comes only from what
        // handleRestResult itself produces.
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    /**
     * Uses the same query DTO type as getMaxBatchNoByObjectId but a different endpoint, and
     * returns the log list the response carries.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> list(String tenantId, String userId, PumpMachineCommonOperateLogQueryDTO queryDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/list", queryDTO, String.class, httpHeaders
        );
        // Reading the body as a String first and parsing it with fastjson keeps the element type
        // as PumpMachineCommonOperateLogDTO.
        RestResultDto<List<PumpMachineCommonOperateLogDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PumpMachineCommonOperateLogDTO>>>() {
        });
        // Called before getData so that an exception raised by handleRestResult on a failed result
        // stops the method before any data is returned.
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    /**
     * Posts an operate request to the execute endpoint and returns the log entries from the
     * response; recover and resend take the same body type and differ only in the path.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> execute(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/execute", pumpMachineOperateDTO, String.class, httpHeaders
        );
        RestResultDto<List<PumpMachineCommonOperateLogDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PumpMachineCommonOperateLogDTO>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    /**
     * Same flow as execute, but against the recover endpoint.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> recover(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/recover", pumpMachineOperateDTO, String.class, httpHeaders
        );
        RestResultDto<List<PumpMachineCommonOperateLogDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PumpMachineCommonOperateLogDTO>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    /**
     * Takes a plain list of execute-log ids instead of a DTO and posts it to the listByRecover
     * endpoint, returning the matching log entries.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> listByRecover(String tenantId, String userId, List<String> executeLogIds) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        // The id list is posted as a bare JSON array, not wrapped in an object.
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/listByRecover", executeLogIds, String.class, httpHeaders
        );
        RestResultDto<List<PumpMachineCommonOperateLogDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PumpMachineCommonOperateLogDTO>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }

    /**
     * Same flow as execute against the resend endpoint; the headers are rebuilt on each call, so
     * nothing from one request carries into the next.
     */
    @Override
    public List<PumpMachineCommonOperateLogDTO> resend(String tenantId, String userId, PumpMachineOperateDTO pumpMachineOperateDTO) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("tenantId", tenantId);
        httpHeaders.set("userId", userId);
        httpHeaders.set(vortexSdkConfig.getHeaderKey(), vortexSdkConfig.getHeaderValue());
        String result = this.restTemplateComponent.postJson(
                this.zhswUrlConfig.getPsfwUrl() + "/cloud/zhsw-psfw/api/pumpMachineCommonOperateLog/sdk/resend", pumpMachineOperateDTO, String.class, httpHeaders
        );
        RestResultDto<List<PumpMachineCommonOperateLogDTO>> restResultDto = JSON.parseObject(result, new TypeReference<RestResultDto<List<PumpMachineCommonOperateLogDTO>>>() {
        });
        RestResultUtil.handleRestResult(restResultDto, "");
        return restResultDto.getData();
    }
}
