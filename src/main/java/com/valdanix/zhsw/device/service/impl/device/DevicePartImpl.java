/*
 * Service for device parts on top of MyBatis-Plus. Its three extra methods each delegate to one
 * custom mapper query: an update and a lookup keyed by master device id, and a monitor list driven
 * by an attached-device query.
 */
package com.valdanix.zhsw.device.service.impl.device;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.device.DevicePart;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;
import com.valdanix.zhsw.device.mapper.device.DevicePartMapper;
import com.valdanix.zhsw.device.service.api.device.DevicePartService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DevicePartImpl
        extends ServiceImpl<DevicePartMapper, DevicePart>
        implements DevicePartService {

    /**
     * Returns the mapper's int result unchanged; what gets written is defined by the mapper's
     * updateByMasterDeviceId.
     */
    @Override
    public int updateByMasterDeviceId(String masterDeviceId) {
        return this.baseMapper.updateByMasterDeviceId(masterDeviceId);
    }

    @Override
    public List<DevicePart> getByMasterDeviceId(String masterDeviceId) {
        return this.baseMapper.getByMasterDeviceId(masterDeviceId);
    }

    /**
     * The query object is handed to the mapper as is, with no checks or defaults added here.
     */
    @Override
    public List<DevicePart> monitorList(DeviceAttachedQueryDTO query) {
        return this.baseMapper.monitorList(query);
    }
}
