package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.TemporaryLaboratoryManagement;
import com.valdanix.zhsw.chengfa.dto.query.TemporaryLaboratoryManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.TemporaryLaboratoryManagementDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * 中心实验室台账
 */
public interface TemporaryLaboratoryManagementService extends IService<TemporaryLaboratoryManagement> {
    
    
    /**
     * 中心实验室台账分页查询
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<TemporaryLaboratoryManagementDTO> page(TemporaryLaboratoryManagementQueryDTO queryDTO, Pageable pageable);
    
    /**
     * 中心实验室台账查询
     * @param queryDTO
     * @param sort
     * @return
     */
    List<TemporaryLaboratoryManagementDTO> list(TemporaryLaboratoryManagementQueryDTO queryDTO, Sort sort);
    
    /**
     * 保存
     * @param dto
     * @return
     */
    String save(TemporaryLaboratoryManagementDTO dto);
    
    /**
     * 修改
     * @param dto
     * @return
     */
    String update(TemporaryLaboratoryManagementDTO dto);
    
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
    TemporaryLaboratoryManagementDTO getById(String id);
    
    /**
     * 导出Excel
     *
     * @param remark
     * @param fileName
     * @param title
     * @param sheetName
     * @param queryDTO
     * @param sort
     * @return
     */
    String exportExcelNew(String fileName, String title, String sheetName, String remark, TemporaryLaboratoryManagementQueryDTO queryDTO, Sort sort);
    
}
