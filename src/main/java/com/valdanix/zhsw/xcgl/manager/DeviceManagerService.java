/*
 * Calls the device configuration service for device types and turns any exception into a logged
 * error. When the call fails, the caller gets an empty list rather than an exception.
 */
package com.valdanix.zhsw.xcgl.manager;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 调用设备微服务
 **/
@Service
public class DeviceManagerService {

    private static final Logger log = LoggerFactory.getLogger(DeviceManagerService.class);
    private static final String ERROR_MESSAGE_PREFIX = "设备服务调用失败！";

    @Autowired
    private IDeviceConfigService deviceConfigService;

    /**
     * 获取设备类型列表
     */
    public List<DeviceTypeSdkVO> getDeviceTypeList(String tenantId, DeviceTypeSdkQueryDTO queryDTO) {
        // This empty list is what gets returned when the remote call throws, because the
        // assignment below is then skipped.
        List<DeviceTypeSdkVO> voList = Lists.newArrayList();
        try {
            voList = deviceConfigService.getDeviceTypeList(tenantId, queryDTO);
        } catch (Exception e) {
            // Logs the fixed failure prefix with the full stack trace; the tenant and query are
            // not included.
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return voList;
    }


}
