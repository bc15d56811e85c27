/*
 * Extends the inherited CRUD on DeviceResidualValue with a paged listing and an unpaged list, both
 * filtered by DeviceExtraQueryDTO.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceResidualValue;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceExtraQueryDTO;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceResidualValue; the custom queries are in mapper/life-circle/DeviceResidualValueMapper.xml.
 */
public interface DeviceResidualValueMapper extends BaseMapper<DeviceResidualValue> {

    /**
     * Paging is taken from the Page argument and the filters from query.
     */
    IPage<DeviceResidualValue> page(Page<?> page, @Param("query") DeviceExtraQueryDTO query);

    /**
     * Takes no Page, so every row the XML statement matches comes back in one list; the list is
     * empty rather than null when nothing matches.
     */
    List<DeviceResidualValue> getDeviceLastTime(@Param("query") DeviceExtraQueryDTO query);
}
