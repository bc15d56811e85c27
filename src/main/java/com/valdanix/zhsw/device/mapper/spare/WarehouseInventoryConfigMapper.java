package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventoryConfig;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryConfigQueryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * WarehouseInventoryConfigMapper 接口
 */
@Mapper
public interface WarehouseInventoryConfigMapper extends BaseMapper<WarehouseInventoryConfig> {

    /**
     * 仓库库存设置条件查询
     *
     * @param query 查询条件
     */
    List<WarehouseInventoryConfig> listInfo(
            @Param("query") WarehouseInventoryConfigQueryDTO query
    );


    /**
     * 仓库库存设置详细信息
     *
     * @param tenantId 租户ID
     * @param id       仓库库存设置id
     */
    WarehouseInventoryConfig getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 仓库库存设置条件分页查询
     *
     * @param query 查询条件
     */
    List<WarehouseInventoryConfig> pageInfo(
            @Param("query") WarehouseInventoryConfigQueryDTO query
    );

    /**
     * 仓库库存设置条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") WarehouseInventoryConfigQueryDTO query
    );


    /**
     * 判断是否重复
     *
     * @param id          id
     * @param warehouseId 仓库ID
     * @param sparePartId 备品备件ID
     * @return 是否重复
     */
    Integer getCountByParams(
            @Param("id") String id,
            @Param("warehouseId") String warehouseId,
            @Param("sparePartId") String sparePartId
    );

}
