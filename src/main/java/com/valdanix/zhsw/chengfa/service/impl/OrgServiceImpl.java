/*
 * Answers tenant org sync requests by checking only the tenant id; the injected data permission,
 * jcss and ums services are held as fields for the service.
 */
package com.valdanix.zhsw.chengfa.service.impl;

import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.zhsw.chengfa.manager.DataPermissionService;
import com.valdanix.zhsw.chengfa.manager.UmsManagerService;
import com.valdanix.zhsw.chengfa.service.api.OrgService;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
public class OrgServiceImpl implements OrgService {

    @Resource
    private DataPermissionService permissionUtils;
    @Resource
    private IJcssService jcssService;
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Returns false only for a null tenantId; any other value returns true without syncing
     * anything.
     */
    @Override
    public Boolean orgSync(String tenantId) {
        // An empty or blank tenantId is not null, so it passes this check and gets true.
        if(tenantId== null){
            return false;
        }
        return true;
    }
}
