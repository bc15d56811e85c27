/*
 * MyBatis statements for the links between application forms and devices, adding reads by form id
 * and status and deletes by form id or by a collection of device ids to BaseMapper CRUD.
 */
package com.valdanix.zhsw.device.mapper.application;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.application.DeviceApplicationForm;
import com.valdanix.zhsw.device.dto.respose.application.DeviceApplicationFormDTO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceApplicationFormMapper extends BaseMapper<DeviceApplicationForm> {

    List<DeviceApplicationFormDTO> getByApplicationFormId(@Param("applicationFormId") String applicationFormId, @Param("status") Integer status);

    void removeByApplicationFormId(@Param("applicationFormId") String applicationFormId);

	void deletedByDeviceIds(@Param("deviceIds") Collection<String> deviceIds);
}
