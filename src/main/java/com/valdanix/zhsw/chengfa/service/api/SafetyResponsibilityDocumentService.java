package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.SafetyResponsibilityDocument;
import com.valdanix.zhsw.chengfa.dto.query.SafetyResponsibilityDocumentQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.SafetyResponsibilityDocumentDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * <p>
 * 安全生产责任制体系文件台账 服务类
 * </p>
 *
 */
public interface SafetyResponsibilityDocumentService extends IService<SafetyResponsibilityDocument> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<SafetyResponsibilityDocumentDTO>
     */
    DataStoreDTO<SafetyResponsibilityDocumentDTO> page(SafetyResponsibilityDocumentQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<SafetyResponsibilityDocumentDTO> list(SafetyResponsibilityDocumentQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param safetyResponsibilityDocumentDTO 实体对象
     * @return 数据ID
     */
    String save(SafetyResponsibilityDocumentDTO safetyResponsibilityDocumentDTO);

    /**
     * 修改
     *
     * @param safetyResponsibilityDocumentDTO 实体对象
     */
    String update(SafetyResponsibilityDocumentDTO safetyResponsibilityDocumentDTO);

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
    SafetyResponsibilityDocumentDTO getById(String id);

    /**
     * 【安全生产责任制体系文件台账】导出
     *
     * @param waterCompanyId 所属事业部ID
     * @param sewagePlantId  所属污水厂ID
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param queryDTO       查询对象
     * @param sort           排序条件
     * @return
     */
    String exportExcelNew(String waterCompanyId, String sewagePlantId, String startTime, String endTime, SafetyResponsibilityDocumentQueryDTO queryDTO, Sort sort);
}
