package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.WaterPlantStandardCode;
import com.valdanix.zhsw.chengfa.dto.query.WaterPlantStandardCodeQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.WaterPlantStandardCodeDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 水厂排放标准编号
 */
public interface WaterPlantStandardCodeService extends IService<WaterPlantStandardCode> {

    /**
     * 分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<WaterPlantStandardCodeDTO> page(WaterPlantStandardCodeQueryDTO queryDTO, Pageable pageable);

    /**
     * Full list ordered by Sort; simpleList below takes the same arguments and is documented as
     * returning a simpler structure.
     */
    List<WaterPlantStandardCodeDTO> list(WaterPlantStandardCodeQueryDTO queryDTO, Sort sort);

    /**
     * 简单的结构体返回
     * @param queryDTO
     * @param sort
     * @return
     */
    List<WaterPlantStandardCodeDTO> simpleList(WaterPlantStandardCodeQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     * @param dto
     * @return
     */
    String save(WaterPlantStandardCodeDTO dto);

    /**
     * 修改
     * @param dto
     * @return
     */
    String update(WaterPlantStandardCodeDTO dto);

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
    WaterPlantStandardCodeDTO getById(String id);
}
