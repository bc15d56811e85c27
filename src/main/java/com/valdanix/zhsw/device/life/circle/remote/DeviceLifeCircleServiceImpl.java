/*
 * Implements the device life-cycle contract as thin HTTP clients. Each method builds headers
 * carrying the SDK header pair, plus tenant and, for some calls, user ids. It turns its query
 * object into a JSON map, calls an endpoint under one of two configured base URLs through
 * RestTemplateComponent, and parses the JSON text reply into a RestResultDto. That result goes to
 * RestResultUtil.handleRestResult with a shared failure message before its data is returned. The
 * three injected beans are the only shared state, and no method calls another, so calls may come
 * in any order.
 */
package com.valdanix.zhsw.device.life.circle.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdanix.cloud.sdk.api.config.VortexSdkConfig;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.zhswjcssv2.WaterCompanyVO;
import com.valdanix.cloud.vfs.cmmon.web.component.RestTemplateComponent;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;
import com.valdanix.cloud.zhsw.sdk.api.config.ZhswUrlConfig;
import com.valdanix.zhsw.device.life.circle.api.DeviceLifeCircleService;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceAlarmInfoQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceBudgeQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceRunStatusQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.query.FacilityCacheQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceAlarmInfoDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceEntityExtend;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceBudgetDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceMaintenanceDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceStatusPageDTO;

import javax.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service so it can be injected wherever DeviceLifeCircleService is
 * required.
 */
@Service
public class DeviceLifeCircleServiceImpl implements DeviceLifeCircleService {

	/**
	 * Performs the HTTP calls. Each method picks get, postForm or postJson on it to match the
	 * style of its remote endpoint.
	 */
	@Resource
	private RestTemplateComponent restTemplateComponent;

	/**
	 * Supplies the two base URLs. getJcyjUrl serves the budget, maintenance and facility calls,
	 * and getJcssUrl serves the company-map, device list, alarm and status calls.
	 */
	@Resource
	private ZhswUrlConfig zhswUrlConfig;

	/**
	 * Provides the header key and value that every request adds first.
	 */
	@Resource
	private VortexSdkConfig vortexSdkConfig;
	@Override
	public List<DeviceMaintenanceBudgetDTO> simpleList(DeviceMaintenanceBudgeQueryDTO query) {

		// A fresh header set is built per call because tenant and user values differ between
		// requests and HttpHeaders is mutable.
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		// The tenant is read from the query here, so query must be non-null; a null query throws
		// NullPointerException before any request is sent.
		httpHeaders.add("tenantId", query.getTenantId());
		// Serializing the query to a JSON string and parsing it back yields a fastjson JSONObject,
		// a Map of its fields, which is handed to the component as the parameter map.
		String result= restTemplateComponent.get(zhswUrlConfig.getJcyjUrl()+"/cloud/zhsw-device-life-circle/api/deviceMaintenanceBudget/simpleList"
			, JSON.parseObject(JSON.toJSONString(query)),String.class, httpHeaders);
		// The anonymous TypeReference subclass keeps the nested generic type at runtime. Without
		// it, list elements would stay generic JSON objects instead of being built as
		// DeviceMaintenanceBudgetDTO.
		RestResultDto<List<DeviceMaintenanceBudgetDTO>> retResult=JSON.parseObject(result,new TypeReference<RestResultDto<List<DeviceMaintenanceBudgetDTO>>>() {});
		// Every method passes its parsed result and this same message, meaning the device
		// life-cycle service call failed, to this utility before reading data, so failure handling
		// lives in one place.
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public List<DeviceMaintenanceDTO> simpleMaintenanceList(DeviceMaintenanceQueryDTO query) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		httpHeaders.add("tenantId", query.getTenantId());
		// Unlike simpleList, this sends the query map as form data through postForm rather than
		// through a GET.
		String result= restTemplateComponent.postForm(zhswUrlConfig.getJcyjUrl()+"/cloud/zhsw-device-life-circle/api/deviceMaintenance/simpleMaintenanceList"
			, JSON.parseObject(JSON.toJSONString(query)),String.class, httpHeaders);
		RestResultDto<List<DeviceMaintenanceDTO>> retResult = JSON.parseObject(result,new TypeReference<RestResultDto<List<DeviceMaintenanceDTO>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public List<FacilityDTO> getMultiFacilities(FacilityCacheQueryDTO query) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		httpHeaders.add("tenantId", query.getTenantId());
		// Facility lookups go under the common/sdk path rather than api, still on the getJcyjUrl
		// base.
		String result= restTemplateComponent.get(zhswUrlConfig.getJcyjUrl()+"/cloud/zhsw-device-life-circle/common/sdk/getMultiFacilities"
			, JSON.parseObject(JSON.toJSONString(query)),String.class, httpHeaders);
		RestResultDto<List<FacilityDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<FacilityDTO>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public Map<String, List<WaterCompanyVO>> getPlantWaterCompanyMap(String tenantId) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		httpHeaders.add("tenantId", tenantId);
		// There is no query object here, so an empty map is sent, and the caller's only input is
		// the tenantId header.
		String result= restTemplateComponent.get(zhswUrlConfig.getJcssUrl()+"/cloud/zhsw-device-life-circle/api/deviceEntityLocal/sdk/getPlantWaterCompanyMap"
			, new HashMap<>(),String.class, httpHeaders);
		// The TypeReference spans both Map and List, so each list value is typed as WaterCompanyVO
		// under its string key.
		RestResultDto<Map<String, List<WaterCompanyVO>>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<Map<String, List<WaterCompanyVO>>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public List<DeviceEntityExtend> getDeviceList(DeviceExtraQueryDTO dto) {
		HttpHeaders httpHeaders = new HttpHeaders();
		// Only the SDK header is added, with no tenantId or userId header, so any tenant value
		// reaches the server only through the fields of dto.
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		String result= restTemplateComponent.postForm(zhswUrlConfig.getJcssUrl()+"/cloud/zhsw-device-life-circle/api/deviceEntityLocal/sdk/list"
			, JSON.parseObject(JSON.toJSONString(dto)),String.class, httpHeaders);
		RestResultDto<List<DeviceEntityExtend>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceEntityExtend>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public List<DeviceAlarmInfoDTO> getDeviceAlarmInfoList(String tenantId, DeviceAlarmInfoQueryDTO query) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		httpHeaders.add("tenantId", tenantId);
		// userId is taken from the query, while tenantId comes from the separate parameter.
		httpHeaders.add("userId", query.getUserId());
		// postJson sends the query map as a JSON body, unlike the query-parameter and form styles
		// used by the earlier methods.
		String result= restTemplateComponent.postJson(zhswUrlConfig.getJcssUrl()+"/cloud/zhsw-device-life-circle/api/deviceEntityLocal/sdk/getDeviceAlarmInfoList"
			, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
		RestResultDto<List<DeviceAlarmInfoDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceAlarmInfoDTO>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		return retResult.getData();
	}

	@Override
	public List<DeviceStatusPageDTO> statusList(String tenantId, DeviceRunStatusQueryDTO query) {
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add(vortexSdkConfig.getHeaderKey(),vortexSdkConfig.getHeaderValue());
		httpHeaders.add("tenantId", tenantId);
		httpHeaders.add("userId", query.getUserId());
		// Status rows come from the wsList endpoint of deviceRunStatus, with headers built the
		// same way as in the alarm call.
		String result= restTemplateComponent.postJson(zhswUrlConfig.getJcssUrl()+"/cloud/zhsw-device-life-circle/api/deviceRunStatus/sdk/wsList"
			, JSON.parseObject(JSON.toJSONString(query)), String.class, httpHeaders);
		RestResultDto<List<DeviceStatusPageDTO>> retResult = JSON.parseObject(result, new TypeReference<RestResultDto<List<DeviceStatusPageDTO>>>() {});
		RestResultUtil.handleRestResult(retResult, "设备全生命周期服务调用失败！");
		// Data is returned as parsed, and no null check is made here, so whatever handleRestResult
		// lets through reaches the caller unchanged.
		return retResult.getData();
	}
}
