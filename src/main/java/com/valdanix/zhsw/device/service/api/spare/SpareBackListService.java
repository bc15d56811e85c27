package com.valdanix.zhsw.device.service.api.spare;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.zhsw.device.domain.spare.SpareBackList;
import com.valdanix.zhsw.device.dto.query.spare.AccessListQueryDTO;
import com.valdanix.zhsw.device.dto.request.spare.SpareBackListSaveDTO;
import com.valdanix.zhsw.device.dto.respose.spare.SpareBackListDTO;

import java.util.List;

/**
 * <p>
 * 退库清单 服务类
 * </p>
 *
 */
public interface SpareBackListService extends IService<SpareBackList> {

    /**
     * 保存
     * @param saveDTO
     * @return
     */
    Boolean saveList(List<SpareBackListSaveDTO> saveDTO);

    /**
     * Returns the return-list lines that belong to one back record, looked up by that record's id.
     */
    List<SpareBackListDTO> getListByBackId(String id);

    /**
     * Takes the access-list query type, so access and return lines are filtered by the same
     * fields.
     */
    List<SpareBackListDTO> getListInfo(AccessListQueryDTO queryDTO);

    /**
     * 保存
     * @param saveDTO
     * @return
     */
    Boolean updateList(List<SpareBackListSaveDTO> saveDTO);

    /**
     * 清单入库
     * @param sparePartId
     * @param warehouseId
     * @param typeId
     * @param list
     */
    void updateInventory(String sparePartId, String warehouseId, String typeId, List<SpareBackListSaveDTO> list);
}
