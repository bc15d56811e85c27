package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.request.device.DeviceFaultQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceFaultDTO;

import java.util.List;

/**
 * 设备接口
 */
public interface IDeviceFaultService {

    /**
     * 设备故障信息列表
     */
    List<DeviceFaultDTO> list(DeviceFaultQueryDTO queryDTO);


}
