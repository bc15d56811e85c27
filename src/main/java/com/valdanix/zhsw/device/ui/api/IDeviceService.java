/*
 * Declares the device operations callers rely on: saving run-state update records, creating such
 * records for an order, listing devices, and mapping device ids to component ids for a tenant.
 */
package com.valdanix.zhsw.device.ui.api;

import com.valdanix.zhsw.device.dto.query.device.DeviceEntityExtendQueryDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceDTO;
import com.valdanix.zhsw.device.dto.respose.device.DeviceUpdateRecordDTO;

import java.util.List;
import java.util.Map;

/**
 * 设备接口
 */
public interface IDeviceService {

    /**
     * 运行状态更新记录保存接口
     */
    Boolean save(List<DeviceUpdateRecordDTO> dto);

    /**
     * 供购销单生成运行状态更新记录
     */
    Boolean saveForOrder(String tenantId,String deviceIds,String orderId,Integer type ,String userId);

    /**
     * 设备列表
     */
    List<DeviceDTO> list(DeviceEntityExtendQueryDTO deviceQueryDTO);


    Map<String, String> getDeviceIdComponentIdMap(String tenantId);
}
