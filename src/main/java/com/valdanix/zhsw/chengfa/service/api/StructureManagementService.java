/*
 * Declares the building ledger service: the generic MyBatis-Plus CRUD from IService plus DTO-level
 * paging, sorted listing, save, update, batch delete by ids and detail lookup. The String-typed
 * getById overloads IService's getById(Serializable), so a call with a String id binds to the
 * DTO-returning version.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.StructureManagement;
import com.valdanix.zhsw.chengfa.dto.query.StructureManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.StructureManagementDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 建筑物台账
 */
public interface StructureManagementService extends IService<StructureManagement> {

    /**
     * 建筑物台账分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<StructureManagementDTO> page(StructureManagementQueryDTO queryDTO, Pageable pageable);

    /**
     * Unpaged form of page: it takes the same query object, ordered by the given Sort, and returns
     * a plain List of DTOs instead of a DataStoreDTO page.
     */
    List<StructureManagementDTO> list(StructureManagementQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     * @param dto
     * @return
     */
    String save(StructureManagementDTO dto);

    /**
     * 修改
     * @param dto
     * @return
     */
    String update(StructureManagementDTO dto);

    /**
     * 删除
     * @param ids
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据id查详情
     * @param id
     * @return
     */
    StructureManagementDTO getById(String id);
}
