/*
 * Declares the water plant factor configuration service: IService CRUD plus DTO-based paging,
 * sorted listing, single and bulk save, update, batch delete by ids and detail lookup. saveList
 * takes a whole list of DTOs and, like save, returns a String. getById(String) overloads
 * IService's getById(Serializable), so a String argument selects the DTO-returning method.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.WaterPlantFactorConfig;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantFactorConfigQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantFactorConfigDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public interface WaterPlantFactorConfigService extends IService<WaterPlantFactorConfig> {

    /**
     * 分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<WaterPlantFactorConfigDTO> page(WaterPlantFactorConfigQueryDTO queryDTO, Pageable pageable);

    /**
     * Unpaged counterpart of page: it takes a Sort in place of a Pageable and returns a List of
     * DTOs rather than a DataStoreDTO.
     */
    List<WaterPlantFactorConfigDTO> list(WaterPlantFactorConfigQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     * @param dto
     * @return
     */
    String save(WaterPlantFactorConfigDTO dto);

    /**
     * 保存
     * @param dto
     * @return
     */
    String saveList(List<WaterPlantFactorConfigDTO> dto);

    /**
     * 修改
     * @param dto
     * @return
     */
    String update(WaterPlantFactorConfigDTO dto);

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
    WaterPlantFactorConfigDTO getById(String id);
}
