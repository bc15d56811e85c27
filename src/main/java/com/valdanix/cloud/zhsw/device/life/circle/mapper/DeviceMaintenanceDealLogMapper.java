/*
 * Adds one paged XML listing of DeviceMaintenanceDealLog entries to the inherited CRUD.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceDealLog;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceDealLogQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceMaintenanceDealLog; the custom queries are in mapper/life-circle/DeviceMaintenanceDealLogMapper.xml.
 */
public interface DeviceMaintenanceDealLogMapper extends BaseMapper<DeviceMaintenanceDealLog> {

    /**
     * MyBatis-Plus finds the unnamed Page argument by its type, so current 1 with size 10 brings
     * back the first ten matches; the filters come through query.
     */
    IPage<DeviceMaintenanceDealLog> page(Page<?> page, @Param("query") DeviceMaintenanceDealLogQueryDTO query);
}
