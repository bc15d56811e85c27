/*
 * Spring service for attached-device records that hands each master-device lookup, update and
 * monitor query straight to the injected MyBatis-Plus mapper, while inherited ServiceImpl methods
 * cover generic CRUD.
 */
package com.valdanix.zhsw.device.service.impl.device;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.device.DeviceAttached;
import com.valdanix.zhsw.device.dto.query.device.DeviceAttachedQueryDTO;
import com.valdanix.zhsw.device.mapper.device.DeviceAttachedMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceAttachedService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DeviceAttachedImpl extends ServiceImpl<DeviceAttachedMapper, DeviceAttached> implements DeviceAttachedService {
    /**
     * Passes the master device id through unchanged, null included, and returns the mapper's int
     * result, typically the affected row count.
     */
    @Override
    public int updateByMasterDeviceId(String masterDeviceId) {
        return baseMapper.updateByMasterDeviceId(masterDeviceId);
    }

    @Override
    public List<DeviceAttached> getByMasterDeviceId(String masterDeviceId) {
        return baseMapper.getByMasterDeviceId(masterDeviceId);
    }

    /**
     * The query DTO goes to the mapper as is, so any filtering or paging happens in the mapper's
     * statement, not here.
     */
    @Override
    public List<DeviceAttached> monitorList(DeviceAttachedQueryDTO query) {
        return baseMapper.monitorList(query);
    }
}
