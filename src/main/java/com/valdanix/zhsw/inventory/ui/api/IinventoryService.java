/*
 * Declares the client contract for reading spare-part stock-in and stock-out records, either as a
 * list filtered by a query or as one record by id.
 */
package com.valdanix.zhsw.inventory.ui.api;

import com.valdanix.zhsw.inventory.dto.query.spare.SpareAccessQueryDTO;
import com.valdanix.zhsw.inventory.dto.response.spare.SpareAccessRecordDTO;

import java.util.List;

public interface IinventoryService {
    /**
     * 备品备件出入库list
     */
    List<SpareAccessRecordDTO> spareAccessRecordList(SpareAccessQueryDTO queryDTO);


    SpareAccessRecordDTO getById(String tenantID,String id);
}
