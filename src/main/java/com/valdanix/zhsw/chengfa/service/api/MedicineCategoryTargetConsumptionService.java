package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.MedicineCategoryTargetConsumption;
import com.valdanix.zhsw.chengfa.dto.query.MedicineCategoryTargetConsumptionQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineCategoryTargetConsumptionDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 各种投加药剂消耗量%90达标>90% 服务类
 * </p>
 *
 */
public interface MedicineCategoryTargetConsumptionService extends IService<MedicineCategoryTargetConsumption> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<MedicineCategoryTargetConsumptionDTO>
     */
    DataStoreDTO<MedicineCategoryTargetConsumptionDTO> page(MedicineCategoryTargetConsumptionQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<MedicineCategoryTargetConsumptionDTO> list(MedicineCategoryTargetConsumptionQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param medicineCategoryTargetConsumptionDTO 实体对象
     * @return 数据ID
     */
    String save(MedicineCategoryTargetConsumptionDTO medicineCategoryTargetConsumptionDTO);

    /**
     * 修改
     *
     * @param medicineCategoryTargetConsumptionDTO 实体对象
     */
    String update(MedicineCategoryTargetConsumptionDTO medicineCategoryTargetConsumptionDTO);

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
    MedicineCategoryTargetConsumptionDTO getById(String id);

    /**
     * 【各种投加药剂消耗量达标率】批量保存修改
     *
     * @param dtoList 实体集合
     * @param sewagePlantId 污水厂ID
     * @param date 时间
     */
    Boolean saveOrUpdateBatch(List<MedicineCategoryTargetConsumptionDTO> dtoList, String sewagePlantId, String date);
}
