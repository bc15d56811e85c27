package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.zhsw.chengfa.domain.ProfessionalFieldManagement;
import com.valdanix.zhsw.chengfa.dto.query.ProfessionalFieldManagementQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.ProfessionalFieldManagementDTO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 专业领域管理 服务类
 * </p>
 *
 */
public interface ProfessionalFieldManagementService extends IService<ProfessionalFieldManagement> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<ProfessionalFieldManagementDTO>
     */
    DataStoreDTO<ProfessionalFieldManagementDTO> page(ProfessionalFieldManagementQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<ProfessionalFieldManagementDTO> list(ProfessionalFieldManagementQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param professionalFieldManagementDTO 实体对象
     * @return 数据ID
     */
    String save(ProfessionalFieldManagementDTO professionalFieldManagementDTO);

    /**
     * 修改
     *
     * @param professionalFieldManagementDTO 实体对象
     */
    String update(ProfessionalFieldManagementDTO professionalFieldManagementDTO);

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
    ProfessionalFieldManagementDTO getById(String id);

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
    String exportExcelNew(String waterCompanyName, String sewagePlantName,String startTime, String endTime, ProfessionalFieldManagementQueryDTO queryDTO, Sort sort);

    /**
     * 获取导入字段
     *
     * @return
     */
    String getImportColumnJson();

    /**
     * 导入excel
     *
     * @param waterCompanyId 所属事业部Id
     * @param file            excel文件
     * @param fileTypeId      类型Id
     * @param needBg          是否需要全局文件
     * @return
     * @throws Exception
     */
    public RestResultDTO<?> importExcel(String waterCompanyId, MultipartFile file, Integer fileTypeId, Integer needBg) throws Exception;
}
