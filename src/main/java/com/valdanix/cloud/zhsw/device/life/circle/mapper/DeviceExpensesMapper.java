/*
 * Adds a paged XML listing of DeviceExpenses, filtered through DeviceExtraQueryDTO, to the
 * inherited CRUD.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceExpenses;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceExpenses; the custom queries are in mapper/life-circle/DeviceExpensesMapper.xml.
 */
public interface DeviceExpensesMapper extends BaseMapper<DeviceExpenses> {

    /**
     * Returns one page of DeviceExpenses entities; MyBatis-Plus locates the unnamed Page argument
     * by its type and the filters by the name query.
     */
    IPage<DeviceExpenses> page(Page<?> page, @Param("query") DeviceExtraQueryDTO query);
}
