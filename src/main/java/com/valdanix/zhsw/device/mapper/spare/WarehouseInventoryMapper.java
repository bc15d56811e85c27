/*
 * MyBatis queries over warehouse inventory records, added to MyBatis-Plus BaseMapper CRUD.
 * Listing, paging and counting share one WarehouseInventoryQueryDTO bound as query. pageInfo
 * returns the rows and getCount the Long total for the same DTO, so a page and its total come from
 * two calls. Lookups keyed by a warehouseId and sparePartId pair address inventory for one part in
 * one warehouse. getSpareHistoryList returns SpareHistoryDTO rows built from its own query DTO.
 */
package com.valdanix.zhsw.device.mapper.spare;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventory;
import com.valdanix.zhsw.device.dto.query.spare.SpareHistoryQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryQueryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareHistoryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * WarehouseInventoryMapper 接口
 */
@Mapper
public interface WarehouseInventoryMapper extends BaseMapper<WarehouseInventory> {

    /**
     * 仓库库存条件查询
     *
     * @param query 查询条件
     */
    List<WarehouseInventory> listInfo(
            @Param("query") WarehouseInventoryQueryDTO query
    );

    /**
     * 仓库库存条件分页查询
     *
     * @param query 查询条件
     */
    List<WarehouseInventory> pageInfo(
            @Param("query") WarehouseInventoryQueryDTO query
    );

    /**
     * 仓库库存详细信息
     *
     * @param tenantId 租户ID
     * @param id       仓库库存id
     */
    WarehouseInventory getInfoById(
            @Param("tenantId") String tenantId,
            @Param("id") String id
    );

    /**
     * 仓库库存条件分页查询总数
     *
     * @param query 查询条件
     */
    Long getCount(
            @Param("query") WarehouseInventoryQueryDTO query
    );
    /**
     * Fetches the single inventory row for one warehouse and spare part pair. Because the return
     * type is one object, MyBatis returns null when nothing matches and throws
     * TooManyResultsException if the statement yields more than one row.
     */
    WarehouseInventory getInfoByParams(@Param("warehouseId") String warehouseId,
                                       @Param("sparePartId") String sparePartId);

    /**
     * 历史变动列表查询
     * @param query
     * @return
     */
    List<SpareHistoryDTO> getSpareHistoryList(@Param("query") SpareHistoryQueryDTO query);


    /**
     * 根据warehouseId和sparePartId判断是否库存存在
     * @param warehouseId
     * @param sparePartId
     * @return
     */
    Integer getCountByParams(@Param("warehouseId") String warehouseId,
                             @Param("sparePartId") String sparePartId);


    /**
     * 当前库存数量
     * @param warehouseId
     * @param sparePartId
     * @return
     */
    Integer getInventoryCount(@Param("warehouseId") String warehouseId,
                              @Param("sparePartId") String sparePartId);
}
