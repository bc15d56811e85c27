package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.domain.TrainingManagement;
import com.valdanix.zhsw.chengfa.dto.query.TrainingManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementDTO;
import com.valdanix.zhsw.chengfa.dto.response.TrainingManagementStDTO;

import java.util.HashMap;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 教育培训管理 服务类
 * </p>
 */
public interface TrainingManagementService extends IService<TrainingManagement> {


    /**
     * 教育培训管理分页查询
     *
     * @param queryDTO
     * @param pageable
     * @return
     */
    DataStoreDTO<TrainingManagementDTO> page(TrainingManagementQueryDTO queryDTO, Pageable pageable);

    /**
     * 教育培训管理列表查询
     *
     * @param queryDTO
     * @param sort
     * @return
     */
    List<TrainingManagementDTO> list(TrainingManagementQueryDTO queryDTO, Sort sort);

    /**
     * 保存
     *
     * @param dto
     * @return
     */
    String save(TrainingManagementDTO dto);

    /**
     * 修改
     *
     * @param dto
     * @return
     */
    String update(TrainingManagementDTO dto);

    /**
     * 归档
     *
     * @param dto
     * @return
     */
    String archiving(TrainingManagementDTO dto);

    /**
     * 数量统计
     *
     * @return
     */
    TrainingManagementStDTO statistics(TrainingManagementQueryDTO queryDTO);

    /**
     * 删除
     *
     * @param id
     */
    void deleteById(String id);

    /**
     * 根据id查详情
     *
     * @param id
     * @return
     */
    TrainingManagementDTO getById(String id);

    /**
     * 导出excel
     *
     * @param remark
     * @param fileName
     * @param title
     * @param sheetName
     * @param queryDTO
     * @return
     */
    String exportExcelNew(String fileName, String title, String sheetName, String remark, TrainingManagementQueryDTO queryDTO, Sort sort);

    /**
     * 获取导入的列
     *
     * @return
     */
    String getImportColumnJson();

    /**
     * 下拉框
     *
     * @param query
     * @return
     */
    HashMap<String, String[]> getDownMap(TrainingManagementQueryDTO query);

    /**
     * 导入Excel
     *
     * @param fileName
     * @param file
     * @param titleRowIndex
     * @param columnRowIndex
     * @return
     * @throws Exception
     */
    RestResultDTO<?> importExcel(String fileName, MultipartFile file, Integer titleRowIndex, Integer columnRowIndex) throws Exception;
}
