/*
 * Finds a staff member's phone number by loading the tenant's whole user list from the UMS
 * service, grouping it by staff id and reading the first match.
 */
package com.valdanix.zhsw.xcgl.service.impl.sys;

import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IUmsService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UserManagerService {
    @Resource
    private IUmsService umsService;

    public String getPhoneByStaffId(String tenantId, String staffId) {
        List<UserStaffDetailDTO> aUser = umsService.getusersbycondiction(tenantId);
        // Users with a null or blank staff id are dropped before grouping, because groupingBy
        // rejects null keys. When staff ids repeat, list order decides which phone is returned.
        Map<String, List<UserStaffDetailDTO>> aUserMap = aUser.stream().filter(e -> StringUtils.hasText(e.getStaffId())).collect(Collectors.groupingBy(UserStaffDetailDTO::getStaffId));
        if (aUserMap.containsKey(staffId)) {
            return aUserMap.get(staffId).get(0).getPhone();
        }
        // The result is an empty string, not null, when no user has that staff id, including when
        // staffId is null.
        return "";
    }
}
