/*
 * Extends the inherited CRUD on DeviceMaintenance with a paged listing and a count keyed by
 * device, type, maintenance level and tenant.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenance;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceMaintenance; the custom queries are in mapper/life-circle/DeviceMaintenanceMapper.xml.
 */
public interface DeviceMaintenanceMapper extends BaseMapper<DeviceMaintenance> {

    /**
     * The filters bind as query, typed as DeviceMaintenanceQueryDTO, and paging comes from the
     * Page argument.
     */
    IPage<DeviceMaintenance> page(Page<?> page, @Param("query") DeviceMaintenanceQueryDTO query);

    /**
     * Binds deviceId, the Integer type, maintenanceLevelId, tenantId and id, and returns the XML
     * statement's int count.
     */
    int getSameCount(@Param("deviceId") String deviceId, @Param("type") Integer type, @Param("maintenanceLevelId") String maintenanceLevelId, @Param("tenantId") String tenantId, @Param("id") String id);
}
