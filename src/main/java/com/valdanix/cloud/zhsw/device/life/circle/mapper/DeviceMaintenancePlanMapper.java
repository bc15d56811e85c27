/*
 * Supplies the inherited CRUD on DeviceMaintenancePlan, a paged listing, and two counts that
 * differ only in keying on a single device or on a device type.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenancePlan;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceMaintenancePlan; the custom queries are in mapper/life-circle/DeviceMaintenancePlanMapper.xml.
 */
public interface DeviceMaintenancePlanMapper extends BaseMapper<DeviceMaintenancePlan> {

    /**
     * Returns one page of plans; the XML reads the filters from query and paging from the unnamed
     * Page argument.
     */
    IPage<DeviceMaintenancePlan> page(Page<?> page, @Param("query") DeviceMaintenancePlanQueryDTO query);

    /**
     * Binds deviceId together with maintenanceLevel, the Integer type, waterPlantId, tenantId and
     * id, and returns the XML statement's int count.
     */
    int getSameCountDevice(@Param("deviceId") String deviceId, @Param("maintenanceLevel") String maintenanceLevel, @Param("type") Integer type, @Param("waterPlantId") String waterPlantId, @Param("tenantId") String tenantId, @Param("id") String id);

    /**
     * Binds the same values as getSameCountDevice, except that deviceTypeId stands where deviceId
     * was.
     */
    int getSameCountDeviceType(@Param("deviceTypeId") String deviceTypeId, @Param("maintenanceLevel") String maintenanceLevel, @Param("type") Integer type, @Param("waterPlantId") String waterPlantId, @Param("tenantId") String tenantId, @Param("id") String id);
}
