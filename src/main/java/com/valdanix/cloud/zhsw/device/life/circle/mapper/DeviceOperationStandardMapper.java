/*
 * Adds a paged XML listing to the inherited CRUD on DeviceOperationStandard; its rows map into
 * DeviceOperationStandardDTO rather than the entity.
 */
package com.valdanix.cloud.zhsw.device.life.circle.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.zhsw.device.life.circle.domain.DeviceOperationStandard;
import com.valdanix.zhsw.device.life.circle.dto.query.DeviceOperationStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.DeviceOperationStandardDTO;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper of DeviceOperationStandard; the custom queries are in mapper/life-circle/DeviceOperationStandardMapper.xml.
 */
public interface DeviceOperationStandardMapper extends BaseMapper<DeviceOperationStandard> {

    /**
     * Yields a page of DTOs, whereas BaseMapper's own selectPage would yield entities; the filters
     * come through query and paging from the unnamed Page argument.
     */
    IPage<DeviceOperationStandardDTO> page(Page<?> page, @Param("query") DeviceOperationStandardQueryDTO query);
}
