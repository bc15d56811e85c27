/*
 * Contract for the chemical catalogue. It offers create, update, delete by a single id, lookups by
 * id and by name, a sorted list and a paged list.
 */
package com.valdanix.cloud.zhsw.tiexin.service;

import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 药剂管理 (chengfadevice): the chemical catalogue of chengfa, looked up by name as well.
 */
public interface MedicineManagementService {

    String save(MedicineManagementDTO dto);

    String update(MedicineManagementDTO dto);

    void deleteById(String id);

    MedicineManagementDTO getById(String id);

    MedicineManagementDTO getByName(String name);

    List<MedicineManagementDTO> list(MedicineManagementQueryDTO query, Sort sort);

    DataStoreDTO<MedicineManagementDTO> page(MedicineManagementQueryDTO query, Pageable pageable);
}
