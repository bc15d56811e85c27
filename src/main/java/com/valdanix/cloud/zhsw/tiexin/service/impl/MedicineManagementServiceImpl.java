/*
 * A medicine service that hands writes and listings to chengfa's catalogue service. Deletes, reads
 * by id and reads by name use the tiexin mapper directly. getByName builds its DTO by copying
 * properties from the first entity found.
 */
package com.valdanix.cloud.zhsw.tiexin.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.tiexin.service.MedicineManagementService;
import com.valdanix.zhsw.chengfa.domain.MedicineManagement;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;
import com.valdanix.zhsw.tiexin.mapper.MedicineManagementMapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * The chemical catalogue as chengfadevice serves it: saves, updates and lists go through chengfa's
 * catalogue service (its checks included); reads by id and name through the tiexin mapper.
 */
@Service
public class MedicineManagementServiceImpl implements MedicineManagementService {

    @Resource
    private MedicineManagementMapper medicineManagementMapper;

    /**
     * Fully qualified because it has the same simple name as the interface this class implements.
     */
    @Resource
    private com.valdanix.zhsw.chengfa.service.api.MedicineManagementService catalogue;

    @Override
    public String save(MedicineManagementDTO dto) {
        return catalogue.save(dto);
    }

    @Override
    public String update(MedicineManagementDTO dto) {
        return catalogue.update(dto);
    }

    @Override
    public void deleteById(String id) {
        // Deletes through the mapper, not through the catalogue.
        medicineManagementMapper.deleteById(id);
    }

    @Override
    public MedicineManagementDTO getById(String id) {
        return medicineManagementMapper.getById(id);
    }

    @Override
    public MedicineManagementDTO getByName(String name) {
        // An equality match on the name. Several rows may share a name, and with no ordering,
        // which one comes first is not fixed.
        List<MedicineManagement> list = medicineManagementMapper.selectList(new LambdaQueryWrapper<MedicineManagement>()
                .eq(MedicineManagement::getMedicineName, name));
        // No match gives null, not an exception.
        if (list.isEmpty()) {
            return null;
        }
        MedicineManagementDTO dto = new MedicineManagementDTO();
        // BeanUtils copies only the properties whose names and types match. DTO fields with no
        // matching entity property stay unset.
        BeanUtils.copyProperties(list.get(0), dto);
        return dto;
    }

    @Override
    public List<MedicineManagementDTO> list(MedicineManagementQueryDTO query, Sort sort) {
        return catalogue.list(query, sort);
    }

    @Override
    public DataStoreDTO<MedicineManagementDTO> page(MedicineManagementQueryDTO query, Pageable pageable) {
        return catalogue.page(query, pageable);
    }
}
