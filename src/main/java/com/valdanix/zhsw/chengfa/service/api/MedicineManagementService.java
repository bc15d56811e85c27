package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.MedicineManagement;
import com.valdanix.zhsw.chengfa.dto.query.MedicineManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MedicineManagementDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 投加药剂管理 服务类
 * </p>
 *
 */
public interface MedicineManagementService extends IService<MedicineManagement> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<MedicineManagementDTO>
     */
    DataStoreDTO<MedicineManagementDTO> page(MedicineManagementQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<MedicineManagementDTO> list(MedicineManagementQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param medicineManagementDTO 实体对象
     * @return 数据ID
     */
    String save(MedicineManagementDTO medicineManagementDTO);

    /**
     * 修改
     *
     * @param medicineManagementDTO 实体对象
     */
    String update(MedicineManagementDTO medicineManagementDTO);

    /**
     * 删除
     *
     * @param id   数据ID
     * @param type 标识
     */
    void deleteById(String id, String type);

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
    MedicineManagementDTO getById(String id);

    /**
     * 获取投加药剂管理ID
     *
     * @param sewageCode 污水厂Code
     * @param type       投加药剂标志
     * @return 投药管理ID
     */
    MedicineManagementDTO getByCode(String sewageCode, String type);
}
