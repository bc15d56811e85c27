/*
 * Contract for the concentration settings. Save and update validate the DTO and return the record
 * id; save ignores any id it is given, and update requires one. List and getByMedicineName return
 * all matches without paging, while page returns one page together with the total count.
 */
package com.valdanix.cloud.zhsw.tiexin.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConcentrationConfiguration;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConcentrationConfigurationQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConcentrationConfigurationDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 药剂投加浓度配置 服务类
 */
public interface MedicineConcentrationConfigurationService extends IService<MedicineConcentrationConfiguration> {

    String save(MedicineConcentrationConfigurationDTO dto);

    String update(MedicineConcentrationConfigurationDTO dto);

    void deleteById(Collection<String> ids);

    MedicineConcentrationConfigurationDTO getById(String id);

    /**
     * Returns a list because, when plants are given, the same chemical name can be set once for
     * each plant.
     */
    List<MedicineConcentrationConfigurationDTO> getByMedicineName(String medicineName);

    List<MedicineConcentrationConfigurationDTO> list(MedicineConcentrationConfigurationQueryDTO query, Sort sort);

    DataStoreDTO<MedicineConcentrationConfigurationDTO> page(MedicineConcentrationConfigurationQueryDTO query, Pageable pageable);
}
