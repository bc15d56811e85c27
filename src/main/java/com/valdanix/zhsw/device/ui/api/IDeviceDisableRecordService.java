package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.query.device.DeviceDisableRecordQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDisableRecordDTO;

import java.util.List;

/**
 * 设备停启用记录表(DeviceDisableRecord)表服务接口
 */
public interface IDeviceDisableRecordService {

    /**
     * 设备停启用记录列表
     */
    List<DeviceDisableRecordDTO> list(DeviceDisableRecordQueryDTO queryDTO);


}
