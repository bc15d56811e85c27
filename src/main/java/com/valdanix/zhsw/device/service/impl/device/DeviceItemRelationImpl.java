/*
 * Service for device item relations on top of MyBatis-Plus. Its one extra method passes a device
 * code straight to the mapper's updateByDeviceCode and returns the mapper's int result.
 */
package com.valdanix.zhsw.device.service.impl.device;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.zhsw.device.domain.device.DeviceItemRelation;
import com.valdanix.zhsw.device.mapper.device.DeviceItemRelationMapper;
import com.valdanix.zhsw.device.service.api.device.DeviceItemRelationService;

import org.springframework.stereotype.Service;

@Service
public class DeviceItemRelationImpl
        extends ServiceImpl<DeviceItemRelationMapper, DeviceItemRelation>
        implements DeviceItemRelationService {

    @Override
    public int updateByDeviceCode(String deviceCode) {
        return this.baseMapper.updateByDeviceCode(deviceCode);
    }
}
