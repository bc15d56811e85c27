/*
 * Base class with one helper that maps a tenant ID and a user ID to a staff ID through
 * UmsManagerService.
 */
package com.valdanix.zhsw.xcgl.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.zhsw.xcgl.manager.UmsManagerService;

import javax.annotation.Resource;

import org.springframework.util.Assert;

public class BaseController {

    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Returns null without any lookup when userId is blank; otherwise a missing user record or
     * staff ID fails the Assert with an IllegalArgumentException carrying the login-failure
     * message.
     */
    public String getStaffId(String tenantId, String userId) {
        String staffId = null;
        if(StrUtil.isNotBlank(userId)){
            final UserStaffDetailDTO userStaffById = umsManagerService.getUserStaffById(tenantId, userId);
            staffId = ObjectUtil.isNotNull(userStaffById) ? userStaffById.getStaffId() : null;
            Assert.notNull(staffId, "登录失败");
        }
        return staffId;
    }

}
