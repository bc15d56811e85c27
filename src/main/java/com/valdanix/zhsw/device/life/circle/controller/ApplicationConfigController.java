/*
 * REST endpoints for a per-user application configuration. Save and update stamp the tenantId and
 * userId request headers onto the posted ApplicationConfig before handing it to
 * ApplicationConfigService. Delete passes a body of ids straight through, and lookup reads by the
 * userId header. getApp returns the ordering map from ApplicationOrderEnum without touching the
 * service, and every result is wrapped in RestResultDTO.newSuccess.
 */
package com.valdanix.zhsw.device.life.circle.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.device.life.circle.domain.ApplicationConfig;
import com.valdanix.zhsw.device.life.circle.enums.basic.ApplicationOrderEnum;
import com.valdanix.zhsw.device.life.circle.service.api.ApplicationConfigService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 我的应用配置表:
 *
 */
@RestController
@RequestMapping("/api/applicationConfig")
@CrossOrigin
@Tag(name = "我的应用配置")
public class ApplicationConfigController {
	@Resource
	private ApplicationConfigService applicationConfigService;
	/**
	 * 保存
	 */
	@Operation(summary = "保存")
	@RequestMapping(value="save", method=RequestMethod.POST)
	public RestResultDTO<Boolean> save(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@Parameter(description = "入参")@RequestBody ApplicationConfig dto) {
		// Both headers are optional, so a request without them sets these fields to null and
		// replaces whatever the JSON body carried; the headers, not the body, decide tenant and
		// owner.
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(applicationConfigService.save(dto));
	}
	/**
	 * 修改
	 */
	@Operation(summary = "修改")
	@RequestMapping(value="update", method=RequestMethod.POST)
	public RestResultDTO<Boolean> update(
			@Schema(description = "租户ID") @RequestHeader(required = false) String tenantId,
			@Schema(description = "用户ID") @RequestHeader(required = false) String userId,
			@Parameter(description = "入参")@RequestBody ApplicationConfig dto) {
		dto.setTenantId(tenantId);
		dto.setUserId(userId);
		return RestResultDTO.newSuccess(applicationConfigService.update(dto));
	}
	/**
	 * 删除
	 */
	@Operation(summary = "删除")
	@RequestMapping(value="delete", method=RequestMethod.POST)
	public RestResultDTO<Void> delete(@Parameter(description = "主键集合")@RequestBody Collection<String> ids) {
		// The body is a JSON array of ids, for example ["a1","b2"]; the reply carries no data,
		// only the fixed success message.
		applicationConfigService.deleteById(ids);
		return RestResultDTO.newSuccess(null, "删除成功");
	}

	/**
	 * 根据id获取信息
	 */
	@Operation(summary = "根据id获取信息")
	@RequestMapping(value="getByUserId", method={RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<ApplicationConfig> getById(@Schema(description = "用户ID") @RequestHeader(required = false) String userId) {
		// There is no id parameter despite the summary: the lookup key is the userId header alone,
		// which is null when the header is absent.
		return RestResultDTO.newSuccess(applicationConfigService.getByUserId(userId));
	}
	/**
	 * 获取app
	 */
	@Operation(summary = "获取app")
	@RequestMapping(value="getApp", method={RequestMethod.GET,RequestMethod.POST})
	public RestResultDTO<LinkedHashMap<Integer,String>> getApp() {
		// The LinkedHashMap keeps the insertion order produced by getMap, so clients receive the
		// integer-keyed entries in that order.
		return RestResultDTO.newSuccess(ApplicationOrderEnum.getMap());
	}
}
