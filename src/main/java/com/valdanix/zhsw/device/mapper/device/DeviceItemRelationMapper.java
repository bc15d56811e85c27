/*
 * A single MyBatis update on device item relations keyed by deviceCode, returning how many rows
 * changed, next to BaseMapper CRUD.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceItemRelation;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceItemRelationMapper extends BaseMapper<DeviceItemRelation> {


    /**
     * 根据设备编码更新
     * @param deviceCode 设备编码
     * @return 更新条数
     */
    int updateByDeviceCode(
            @Param("deviceCode") String deviceCode
    );


}
