/*
 * MyBatis statements for device sources: a lookup by id, a MyBatis-Plus paged query, and monitor
 * lists with a separate count.
 */
package com.valdanix.zhsw.device.mapper.device;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.domain.device.DeviceSource;
import com.valdanix.zhsw.device.dto.query.device.DeviceSourceQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DeviceSourceMapper extends BaseMapper<DeviceSource> {
    DeviceSource getById(@Param("id") String id);

    /**
     * MyBatis-Plus pagination fills the typed Page argument and hands it back as the IPage result.
     */
    IPage<DeviceSource> page(@Param("page") Page<DeviceSource> page,@Param("query") DeviceSourceQueryDTO query);

    List<DeviceSource> monitorList(@Param("query") DeviceSourceQueryDTO query);

    /**
     * Counts by deviceCode and id rather than by the DTO that monitorList takes, so the count need
     * not match that list's size.
     */
    Integer monitorListCount(@Param("deviceCode") String deviceCode,@Param("id") String id);

}
