package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.MonthlyBudgetManagementProject;
import com.valdanix.zhsw.chengfa.dto.query.MonthlyBudgetManagementProjectQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.MonthlyBudgetManagementProjectDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 月度计划管理-分项专业费用 服务类
 * </p>
 *
 */
public interface MonthlyBudgetManagementProjectService extends IService<MonthlyBudgetManagementProject> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<MonthlyBudgetManagementProjectDTO>
     */
    DataStoreDTO<MonthlyBudgetManagementProjectDTO> page(MonthlyBudgetManagementProjectQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<MonthlyBudgetManagementProjectDTO> list(MonthlyBudgetManagementProjectQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param monthlyBudgetManagementProjectDTO 实体对象
     * @return 数据ID
     */
    String save(MonthlyBudgetManagementProjectDTO monthlyBudgetManagementProjectDTO);

    /**
     * 修改
     *
     * @param monthlyBudgetManagementProjectDTO 实体对象
     */
    String update(MonthlyBudgetManagementProjectDTO monthlyBudgetManagementProjectDTO);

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
    MonthlyBudgetManagementProjectDTO getById(String id);

    /**
     * 导出分页查询
     *
     * @param waterCompanyName 所属事业部ID
     * @param sewagePlantName   所属污水厂ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param queryDTO 查询对象
     * @param sort 排序条件
     * @return
     */
    String exportExcelNew(String waterCompanyName, String sewagePlantName,String startTime, String endTime, MonthlyBudgetManagementProjectQueryDTO queryDTO, Sort sort);
}
