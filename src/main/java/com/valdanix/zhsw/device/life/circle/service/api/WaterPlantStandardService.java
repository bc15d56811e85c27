/*
 * Declares the water plant standard service on top of MyBatis-Plus IService. It adds DTO paging,
 * two list forms with a Sort, save, update and delete, and lookup either by the standard's own id
 * or by water plant id.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.WaterPlantStandard;
import com.valdanix.zhsw.device.life.circle.dto.query.WaterPlantStandardQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.WaterPlantStandardDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * @Description 水厂标准基准库
 */
public interface WaterPlantStandardService extends IService<WaterPlantStandard> {

    DataStoreDTO<WaterPlantStandardDTO> page(WaterPlantStandardQueryDTO query, Pageable pageable);

    List<WaterPlantStandardDTO> list(WaterPlantStandardQueryDTO query, Sort sort);

    /**
     * Takes the same query and sort as list, so callers choose between the two only by the result
     * they need.
     */
    List<WaterPlantStandardDTO> simpleList(WaterPlantStandardQueryDTO query, Sort sort);

    String save(WaterPlantStandardDTO dto);

    String update(WaterPlantStandardDTO dto);

    void deleteById(Collection<String> ids);

    WaterPlantStandardDTO getById(String id);

    /**
     * Looks up by water plant id rather than by the record's own id and returns a single DTO.
     */
    WaterPlantStandardDTO getByWaterPlantId(String waterPlantId);
}
