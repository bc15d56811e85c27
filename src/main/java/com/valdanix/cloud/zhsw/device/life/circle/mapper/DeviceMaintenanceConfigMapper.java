/*
 * Adds a paged listing and two counts to the inherited CRUD on DeviceMaintenanceConfig; one count
 * is keyed by name and one by code, each scoped by type, configType and tenant.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenanceConfigQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceMaintenanceConfig; the custom queries are in mapper/life-circle/DeviceMaintenanceConfigMapper.xml.
 */
public interface DeviceMaintenanceConfigMapper extends BaseMapper<DeviceMaintenanceConfig> {

    /**
     * Returns one page of DeviceMaintenanceConfig entities; the filters are read from query.
     */
    IPage<DeviceMaintenanceConfig> page(Page<?> page, @Param("query") DeviceMaintenanceConfigQueryDTO query);

    /**
     * Binds name, type, configType, id and tenantId by name and returns the int count of the XML
     * statement.
     */
    int getSameCountName(@Param("name") String name, @Param("type") Integer type, @Param("configType") Integer configType, @Param("id") String id, @Param("tenantId") String tenantId);

    /**
     * Takes the same parameter set as getSameCountName, with code in place of name, and also
     * returns the XML statement's int count.
     */
    int getSameCount(@Param("code") String code, @Param("type") Integer type, @Param("configType") Integer configType, @Param("id") String id, @Param("tenantId") String tenantId);
}
