/*
 * Wraps the device config service's device-type lookup so that a failing remote call is logged and
 * yields an empty list instead of propagating.
 */
package com.valdanix.zhsw.chengfa.manager;

import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkQueryDTO;
import com.valdanix.cloud.sdk.api.dto.device.config.DeviceTypeSdkVO;
import com.valdanix.cloud.sdk.api.service.IDeviceConfigService;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.compress.utils.Lists;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DeviceManagerService {
    private final static String ERROR_MESSAGE_PREFIX = "设备服务调用失败！";
    
    @Autowired
    private IDeviceConfigService deviceConfigService;
    
    /**
     * 查询设备类型列表，调用失败时返回空列表
     * @param queryDTO
     * @return
     */
    public List<DeviceTypeSdkVO> getDeviceTypeList(String tenantId,DeviceTypeSdkQueryDTO queryDTO) {
        // Starts as an empty list so that an exception from the remote call leaves this default to
        // be returned; any value the service returns, null included, replaces it.
        List<DeviceTypeSdkVO> voList = Lists.newArrayList();
        try {
            voList = deviceConfigService.getDeviceTypeList(tenantId,queryDTO);
        } catch (Exception e) {
            log.error(ERROR_MESSAGE_PREFIX, e);
        }
        return voList;
    }
   
    
}
