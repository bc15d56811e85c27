package com.valdanix.zhsw.chengfa.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.chengfa.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.chengfa.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.chengfa.dto.response.basic.LaboratoryDailyReportDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 化验室日报表 服务类
 * </p>
 *
 */
public interface LaboratoryDailyReportService extends IService<LaboratoryDailyReport> {

    /**
     * 分页查询
     *
     * @param queryDTO 查询条件
     * @param pageable 分页对象
     * @return DataStore<LaboratoryDailyReportDTO>
     */
    DataStoreDTO<LaboratoryDailyReportDTO> page(LaboratoryDailyReportQueryDTO queryDTO, Pageable pageable);

    /**
     * 列表查询
     *
     * @param queryDTO 查询条件
     * @param sort     排序对象
     * @return 数据列表
     */
    List<LaboratoryDailyReportDTO> list(LaboratoryDailyReportQueryDTO queryDTO, Sort sort);

    /**
     * 新增
     *
     * @param laboratoryDailyReportDTO 实体对象
     * @return 数据ID
     */
    String save(LaboratoryDailyReportDTO laboratoryDailyReportDTO);

    /**
     * 修改
     *
     * @param laboratoryDailyReportDTO 实体对象
     */
    String update(LaboratoryDailyReportDTO laboratoryDailyReportDTO);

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
    LaboratoryDailyReportDTO getById(String id);


    /**
     * 【生化化验室日报表】导出
     *
     * @param companyId 测试单位ID
     * @param deptId    部门id
     * @param waterId   污水处理厂ID
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param queryDTO  查询条件
     * @param request   请求
     * @param response  响应
     */
    String exportExcelNew(String companyId, String deptId, String waterId, String startTime, String endTime, LaboratoryDailyReportQueryDTO queryDTO, HttpServletRequest request, HttpServletResponse response);

    /**
     * 获取导出字段
     *
     * @return
     */
    public String getExportColumnJson();

    /**
     * 解析word文档
     * @param file word文档
     * @param dto 污水处理厂id、时间[yyyy-MM-dd]
     * @return
     */
    LaboratoryDailyReportDTO getWordData(MultipartFile file, LaboratoryDailyReportQueryDTO dto);
}
