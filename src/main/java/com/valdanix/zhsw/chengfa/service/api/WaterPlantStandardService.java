/*
 * Declares the water plant discharge standard service: IService CRUD plus DTO paging, full and
 * simple listing, save, update, batch delete by ids, and lookup either by record id or by water
 * plant id. getById and getByWaterPlantId both take a String but use different keys, so the two
 * ids are not interchangeable.
 */
package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandard;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 水厂排放标准
 */
public interface WaterPlantStandardService extends IService<WaterPlantStandard> {

    /**
     * 分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<WaterPlantStandardDTO> page(WaterPlantStandardQueryDTO queryDTO, Pageable pageable);

    /**
     * Unpaged listing: it takes the same query object as page, ordered by the Sort, and returns a
     * List of DTOs.
     */
    List<WaterPlantStandardDTO> list(WaterPlantStandardQueryDTO queryDTO, Sort sort);

    /**
     * Has exactly the same parameters and return type as list, so the two can be told apart only
     * by name and not by signature.
     */
    List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     * @param dto
     * @return
     */
    String save(WaterPlantStandardDTO dto);

    /**
     * 修改
     * @param dto
     * @return
     */
    String update(WaterPlantStandardDTO dto);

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
    WaterPlantStandardDTO getById(String id);

    /**
     * 根据水厂id查详情
     * @param id
     * @return
     */
    WaterPlantStandardDTO getByWaterPlantId(String id);
}
