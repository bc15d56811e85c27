/*
 * Saves and reads a user's function entries within a tenant. Both operations are scoped by the
 * same user id and tenant id pair, and the batch write returns a boxed Boolean.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.chengfa.domain.UserFunction;
import com.valdanix.zhsw.chengfa.dto.response.basic.UserFunctionDTO;

import java.util.List;

public interface UserFunctionService extends IService<UserFunction> {

    Boolean saveOrUpdateBatch(List<UserFunctionDTO> userFunctionDTOList, String userId, String tenantId);

    List<UserFunctionDTO> getUserFunctionList(String userId, String tenantId);
}
