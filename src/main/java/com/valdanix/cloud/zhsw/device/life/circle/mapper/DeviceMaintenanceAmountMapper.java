/*
 * Pairs the inherited CRUD on DeviceMaintenanceAmount with one paged XML listing filtered by
 * DeviceMaintenancePlanQueryDTO.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceMaintenanceAmount;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceMaintenancePlanQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceMaintenanceAmount; the custom queries are in mapper/life-circle/DeviceMaintenanceAmountMapper.xml.
 */
public interface DeviceMaintenanceAmountMapper extends BaseMapper<DeviceMaintenanceAmount> {

    /**
     * The Page argument supplies the current page and size, so current 2 with size 10 asks for
     * rows 11 to 20; the XML reads the filters as query fields.
     */
    IPage<DeviceMaintenanceAmount> page(Page<?> page, @Param("query") DeviceMaintenancePlanQueryDTO query);
}
