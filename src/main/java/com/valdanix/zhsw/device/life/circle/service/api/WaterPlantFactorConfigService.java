/*
 * Declares the water plant factor configuration service on top of MyBatis-Plus IService, so the
 * generic entity CRUD methods come with it. It adds DTO-based paging, listing with a Sort, single
 * and batch save, update, delete and lookup by id.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantFactorConfig;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantFactorConfigDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * @Description 水厂因子配置
 */
public interface WaterPlantFactorConfigService extends IService<WaterPlantFactorConfig> {

    DataStoreDTO<WaterPlantFactorConfigDTO> page(WaterPlantFactorConfigQueryDTO query, Pageable pageable);

    List<WaterPlantFactorConfigDTO> list(WaterPlantFactorConfigQueryDTO query, Sort sort);

    String save(WaterPlantFactorConfigDTO dto);

    /**
     * Batch save returns one String for the whole list, the same return type as single save and
     * update.
     */
    String saveList(List<WaterPlantFactorConfigDTO> dtos);

    String update(WaterPlantFactorConfigDTO dto);

    void deleteById(Collection<String> ids);

    WaterPlantFactorConfigDTO getById(String id);
}
