/*
 * Copies a user's permitted department and division ids from the injected permission service onto
 * a BaseQuery, so the query carries that scope. Both methods return early and leave the query
 * untouched when the user id is null or empty. They also return early when no permission record
 * comes back or when the lists each method needs are empty.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;
import com.valdanix.zhsw.xcgl.dto.query.BaseQuery;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class DataPermissionService {

    @Resource
    private IUmsService umsService;

    public void getDataPermission(String userId, BaseQuery query) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        // Both lists must be non-empty: if either one is empty, neither is set, so a partial scope
        // is never written.
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds()) || CollectionUtils.isEmpty(dataPermission.getDivisionIds());
        if (filterFlag) {
            return;
        }
        query.setPermissionDeptIds(dataPermission.getDeptOrgIds());
        query.setPermissionDivisionIds(dataPermission.getDivisionIds());
    }

    public void getDeptDataPermission(String userId, BaseQuery query) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);
        // Only the department ids are checked and copied, so an empty division list does not stop
        // department filtering here.
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds());
        if (filterFlag) {
            return;
        }
        query.setPermissionDeptIds(dataPermission.getDeptOrgIds());
    }

}
