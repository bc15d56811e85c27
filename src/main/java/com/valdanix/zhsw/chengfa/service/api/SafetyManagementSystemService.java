package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.SafetyManagementSystem;
import com.valdanix.zhsw.chengfa.dto.query.SafetyManagementSystemQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyManagementSystemStDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 安全生产管理制度台账 服务类
 * </p>
 *
 */
public interface SafetyManagementSystemService extends IService<SafetyManagementSystem> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<SafetyManagementSystemDTO>
     */
    DataStoreDTO<SafetyManagementSystemDTO> page(SafetyManagementSystemQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<SafetyManagementSystemDTO> list(SafetyManagementSystemQueryDTO queryDTO, Sort sort);

    /**
     * 柱状图统计
     *
     * @param queryDTO 查询条件
     * @return SafetyManagementSystemStDTO
     */
    SafetyManagementSystemStDTO statistics(SafetyManagementSystemQueryDTO queryDTO);

    /**
     * 新增
     *
     * @param safetyManagementSystemDTO 实体对象
     * @return 数据ID
     */
    String save(SafetyManagementSystemDTO safetyManagementSystemDTO);

    /**
     * 修改
     *
     * @param safetyManagementSystemDTO 实体对象
     */
    String update(SafetyManagementSystemDTO safetyManagementSystemDTO);

    /**
     * 删除
     *
     * @param id 数据ID
     */
    void deleteById(String id);

    /**
     * 按照ID查询
     *
     * @param id 数据ID
     * @return 实体对象
     */
    SafetyManagementSystemDTO getById(String id);

    /**
     * 【安全生产管理制度台账】导出
     *
     * @param waterCompanyId 所属事业部ID
     * @param sewagePlantId  所属污水厂ID
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param queryDTO       查询对象
     * @param sort           排序条件
     * @return
     */
    String exportExcelNew(String waterCompanyId, String sewagePlantId, String startTime, String endTime, SafetyManagementSystemQueryDTO queryDTO, Sort sort);
}
