/*
 * Declares device-record change history over IService: a bulk save of record DTOs, two status
 * lookups, a historical-status view by id and tenant, and export columns.
 */
package com.valdanix.zhsw.device.service.api.device;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.device.DeviceUpdateRecord;
import com.valdanix.zhsw.device.dto.respose.device.DeviceExtendDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;

import java.util.List;

/**
 * <p>
 * 设备档案修改记录 服务类
 * </p>
 *
 */
public interface DeviceUpdateRecordService extends IService<DeviceUpdateRecord> {

    Boolean save(List<DeviceUpdateRecordDTO> deviceUpdateRecordDTOList);

    /**
     * Overloads getStatus: this form takes type, status and id and returns a String, while the
     * one-argument form returns an Integer.
     */
    String getStatus(Integer type, Integer status, String id);

    Integer getStatus(String id);

    DeviceExtendDTO getDeviceHisStatus(String id, String tenantId);

    String getExportColumnJson();
}
