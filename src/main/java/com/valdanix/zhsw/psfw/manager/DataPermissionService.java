/*
 * Fills caller-supplied sets with the department and division ids a user may see, as reported by
 * the user management service.
 */
package com.valdanix.zhsw.psfw.manager;

import com.valdanix.cloud.sdk.api.dto.ums.UserDataPermissionVO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.Set;

import javax.annotation.Resource;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class DataPermissionService {

    @Resource
    private IUmsService umsService;

    public void getDataPermission(String userId, @NotNull Set<String> permissionDeptIds, @NotNull Set<String> permissionDivisionIds) {

        if (StringUtils.isEmpty(userId)) {
            return;
        }

        UserDataPermissionVO dataPermission = umsService.getDataPermission(userId);

        // A missing permission record or an empty division list leaves both sets untouched. In
        // that case the department ids are not added either, even if some exist.
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDivisionIds());

        if (filterFlag) {
            return;
        }

        // The sets are filled in place, so the caller must pass non-null, mutable sets; an id that
        // is already present is not added twice.
        permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        permissionDivisionIds.addAll(dataPermission.getDivisionIds());

    }

}
