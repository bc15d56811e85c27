package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.MedicineConsumption;
import com.valdanix.zhsw.chengfa.dto.query.MedicineConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineConsumptionDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 投加药剂消耗量 服务类
 * </p>
 *
 */
public interface MedicineConsumptionService extends IService<MedicineConsumption> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStoreDTO<MedicineConsumptionDTO>
     */
    DataStoreDTO<MedicineConsumptionDTO> page(MedicineConsumptionQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<MedicineConsumptionDTO> list(MedicineConsumptionQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param medicineConsumptionDTO 实体对象
     * @return 数据ID
     */
    String save(MedicineConsumptionDTO medicineConsumptionDTO);

    /**
     * 修改
     *
     * @param medicineConsumptionDTO 实体对象
     */
    String update(MedicineConsumptionDTO medicineConsumptionDTO);

    /**
     * 删除
     *
     * @param id 数据ID
     */
    void deleteById(String id);

    /**
     * 删除
     *
     * @param ids 数据ID
     */
    void deleteById(Collection<String> ids);

    /**
     * 按照ID查询
     *
     * @param id 数据ID
     * @return 实体对象
     */
    MedicineConsumptionDTO getById(String id);

    /**
     * 【各种投加药剂消耗量】批量保存修改
     *
     * @param dtoList 实体集合
     * @param sewagePlantId 污水厂ID
     * @param date 时间
     */
    Boolean saveOrUpdateBatch(List<MedicineConsumptionDTO> dtoList, String sewagePlantId, String date);
}
