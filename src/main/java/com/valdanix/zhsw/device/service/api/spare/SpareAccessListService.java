/*
 * Declares the service for access-list rows on top of MyBatis-Plus IService, which supplies the
 * generic CRUD methods for SpareAccessList. The methods declared here take and return DTOs instead
 * of entities, and inventoryUpdate receives the same SpareAccessListDTO type that the lookups
 * return.
 */
package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.spare.SpareAccessList;
import com.valdanix.zhsw.device.dto.query.spare.AccessListQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareAccessListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareAccessListDTO;

import java.util.List;

/**
 * <p>
 * 领用清单 服务类
 * </p>
 *
 */
public interface SpareAccessListService extends IService<SpareAccessList> {

    /**
     * 保存
     * @param saveDTO
     * @return
     */
    Boolean saveList(List<SpareAccessListSaveDTO> saveDTO);

    /**
     * Looks up rows by the id of a parent record and returns a list, so one id can match several
     * rows.
     */
    List<SpareAccessListDTO> getListByAccessId(String id);

    List<SpareAccessListDTO> getListInfo(AccessListQueryDTO queryDTO);

    /**
     * 保存
     * @param saveDTO
     * @return
     */
    Boolean updateList(List<SpareAccessListSaveDTO> saveDTO);

    /**
     * Takes a part, warehouse and type id, a count and a list of access-list DTOs, and returns
     * void, so unlike saveList and updateList it gives back no success flag.
     */
    void inventoryUpdate(String sparePartId, String warehouseId, String typeId, Integer count, List<SpareAccessListDTO> list);
}
