/*
 * Stores and reads a user's list of frequently used functions under /api/userFunction, delegating
 * both operations to UserFunctionService. Both endpoints require tenant and user headers and pass
 * them to the service as separate arguments rather than stamping them onto DTOs.
 */
package com.valdanix.zhsw.chengfa.controller;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.UserFunctionDTO;
import com.valdanix.zhsw.chengfa.service.api.UserFunctionService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * UserFunctionController
 * @description 用户常用功能(UserFunction)表控制层
 */
@RestController
@RequestMapping("/api/userFunction")
@CrossOrigin
@Tag(name = "用户常用功能")
public class UserFunctionController {

    /**
     * 服务对象
     */
    @Resource
    private UserFunctionService userFunctionService;
	
	/**
	 * 保存更新
	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @param dto 入参
	 * @return 返回保存结果
	 */
	@Operation(summary = "保存更新")
	@RequestMapping(value = "saveOrUpdateBatch", method = RequestMethod.POST)
	public RestResultDTO<String> saveOrUpdateBatch(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                    @Schema(description = "用户ID") @RequestHeader String userId,
                                                    @Parameter(description = "入参") @RequestBody List<UserFunctionDTO> dto) {
		// The whole list is saved in one batch call; the arguments go in the order list, user,
		// tenant, which differs from the order of the headers.
		Boolean saved = userFunctionService.saveOrUpdateBatch(dto, userId, tenantId);
		// The service's flag picks between a success result and a failure result, each built from
		// a single fixed string.
		return saved ? RestResultDTO.newSuccess("保存成功") : RestResultDTO.newFail("保存失败");
	}



 	/**
     * 查询列表
 	 * @param tenantId 租户ID
	 * @param userId 用户ID
	 * @return 查询列表
	 */
	@Operation(summary = "查询列表")
	@RequestMapping(value = "getUserFunctionList", method = {RequestMethod.POST,RequestMethod.GET})
	public RestResultDTO<List<UserFunctionDTO>> getUserFunctionList(@Schema(description = "租户ID") @RequestHeader String tenantId,
                                                                  @Schema(description = "用户ID") @RequestHeader String userId) {
		// The service returns the list stored for this user and tenant pair; here too the user
		// comes before the tenant in the arguments.
		return RestResultDTO.newSuccess(userFunctionService.getUserFunctionList(userId, tenantId));
	}

}
