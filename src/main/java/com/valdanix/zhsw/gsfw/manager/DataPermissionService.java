package com.valdanix.zhsw.gsfw.manager;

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

        // An empty dept list counts as no data permission, so both sets stay as they were; callers
        // read unchanged sets as "no filtering". An empty division list leaves only its set unchanged.
        boolean filterFlag = null == dataPermission || CollectionUtils.isEmpty(dataPermission.getDeptOrgIds());

        if (filterFlag) {
            return;
        }

        // Results are added into the caller's sets, so ids already present are kept and duplicates
        // collapse.
        permissionDeptIds.addAll(dataPermission.getDeptOrgIds());
        if (CollectionUtils.isNotEmpty(dataPermission.getDivisionIds())) {
            permissionDivisionIds.addAll(dataPermission.getDivisionIds());
        }

    }

}
