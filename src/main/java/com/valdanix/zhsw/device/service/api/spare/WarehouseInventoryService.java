/*
 * Declares the warehouse-inventory service over MyBatis-Plus IService<WarehouseInventory>. Queries
 * return WarehouseInventoryDTO as a list, a page or a single record, and history entries come back
 * as SpareHistoryDTO. Two update methods take the DTO types that the access-list and back-list
 * services use, one for outgoing access lists with a count and one for returned back lists, and
 * both report a Boolean.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.domain.spare.WarehouseInventory;
import com.valdanix.zhsw.device.dto.query.spare.SpareHistoryQueryDTO;
import com.valdanix.zhsw.device.dto.query.spare.WarehouseInventoryQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareHistoryDTO;
import com.valdanix.zhsw.device.dto.respose.spare.WarehouseInventoryDTO;

import java.util.List;

/**
 * <p>
 * 仓库备件 服务类
 * </p>
 *
 */
public interface WarehouseInventoryService extends IService<WarehouseInventory> {

    /**
     * 列表查询
     *
     * @param queryDTO
     * @return
     */
    List<WarehouseInventoryDTO> listInfo(WarehouseInventoryQueryDTO queryDTO);

    /**
     * 分页查询
     *
     * @param queryDTO
     * @return
     */
    DataStoreDTO<WarehouseInventoryDTO> pageInfo(WarehouseInventoryQueryDTO queryDTO);

    WarehouseInventoryDTO getInfoById(String id, String tenantId);

    /**
     * Returns a column description as a String, and SparePartService declares a method with the
     * same name and signature.
     */
    String getColumnJson();

    /**
     * Reads a history list filtered by a SpareHistoryQueryDTO, and no paged variant is declared.
     */
    List<SpareHistoryDTO> getSpareHistoryList(SpareHistoryQueryDTO queryDTO);

    /**
     * accessCount is passed separately from the list rather than being read from it.
     */
    Boolean inventoryUpdate(String warehouseId, List<SpareAccessListDTO> accessList, Integer accessCount);

    /**
     * Takes no count, unlike inventoryUpdate, only the warehouse and the back list.
     */
    Boolean inventoryBackUpdate(String warehouseId, List<SpareBackListSaveDTO> backList);

    /**
     * 获取仓库备件
     * @param warehouseId
     * @param sparePartId
     * @return
     */
    WarehouseInventoryDTO getInfoByParams(String warehouseId, String sparePartId);

    /**
     * 获取仓库备件总数
     * @param warehouseId
     * @param sparePartId
     * @return
     */
    Integer getCountByParams(String warehouseId, String sparePartId);

    /**
     * 获取仓库备件总数
     * @param warehouseId
     * @param typeId
     * @return
     */
    Integer getInventoryCount(String warehouseId, String typeId);

}
