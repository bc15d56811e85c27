/*
 * Lists device update records filtered by a DeviceUpdateRecordQueryDTO bound as query, in addition
 * to BaseMapper CRUD.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.device.DeviceUpdateRecord;
import com.valdanix.zhsw.device.dto.query.device.DeviceUpdateRecordQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceUpdateRecordMapper extends BaseMapper<DeviceUpdateRecord> {

    List<DeviceUpdateRecord> getHisList(@Param("query") DeviceUpdateRecordQueryDTO query);
}
