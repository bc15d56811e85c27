/*
 * Wraps the device configuration service. One call fetches every device type for a tenant, an
 * optional configured exclusion list filters them, and the remaining type codes come back as a
 * set.
 */
package com.valdanix.zhsw.psfw.manager;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 调用设备微服务
 */
@Service
public class DeviceManagerService {

    @Resource
    private IDeviceConfigService deviceConfigService;

    /**
     * Defaults to an empty string when the property is absent, which turns filtering off. Entries
     * are not trimmed, so "a, b" excludes "a" and " b".
     */
    @Value("${exclude.deviceTypes:}")
    private String excludeDeviceTypes;

    /**
     * The tenant's device type codes, less those of the comma-separated exclude.deviceTypes setting.
     */
    public Set<String> getDeviceIdsExclude(String tenantId) {
        List<DeviceTypeSdkVO> deviceTypes = deviceConfigService.getDeviceTypeList(tenantId, new DeviceTypeSdkQueryDTO());
        if (StringUtils.hasText(excludeDeviceTypes)) {
            // Splits the setting on commas. For example, "P1,P2" applied to types with codes P1
            // and P3 leaves only P3.
            List<String> excludeDeviceTypeList = Arrays.asList(excludeDeviceTypes.split(","));
            deviceTypes = deviceTypes.stream().filter(e -> !excludeDeviceTypeList.contains(e.getCode())).collect(Collectors.toList());
        }
        // Collected into a set, so a duplicated code appears once and the service's order is not
        // kept.
        return deviceTypes.stream().map(DeviceTypeSdkVO::getCode).collect(Collectors.toSet());
    }
}
