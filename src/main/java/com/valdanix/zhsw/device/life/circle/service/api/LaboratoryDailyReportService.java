/*
 * Declares the service for laboratory daily reports on top of MyBatis-Plus
 * IService<LaboratoryDailyReport>. Queries take a LaboratoryDailyReportQueryDTO and return
 * LaboratoryDailyReportDTO rows, either paged or sorted. Writes return a String, and deletes take
 * a collection of ids. Beyond these record operations, it exports a filtered set and builds a
 * report DTO from an uploaded file.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.zhsw.device.life.circle.domain.LaboratoryDailyReport;
import com.valdanix.zhsw.device.life.circle.dto.query.LaboratoryDailyReportQueryDTO;
import com.valdanix.zhsw.device.life.circle.dto.response.basic.LaboratoryDailyReportDTO;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

public interface LaboratoryDailyReportService extends IService<LaboratoryDailyReport> {

    /**
     * 分页条件查询化验日报
     * @param query # 查询条件 # @return
     */
    DataStoreDTO<LaboratoryDailyReportDTO> page(LaboratoryDailyReportQueryDTO query, Pageable pageable);

    /**
     * 条件查询化验日报
     * @param query # 查询条件 # @return
     */
    List<LaboratoryDailyReportDTO> list(LaboratoryDailyReportQueryDTO query, Sort sort);

    /**
     * 新增化验日报
     * @param laboratoryDailyReportDTO # 实体对象 # @return
     */
    String save(LaboratoryDailyReportDTO laboratoryDailyReportDTO);

    /**
     * 修改化验日报
     * @param laboratoryDailyReportDTO # 实体对象 # @return
     */
    String update(LaboratoryDailyReportDTO laboratoryDailyReportDTO);

    /**
     * 根据主键删除化验日报
     * @param ids # 主键Id # @return
     */
    void deleteById(Collection<String> ids);

    /**
     * 根据主键查询化验日报
     * @param id # 主键Id # @return
     */
    LaboratoryDailyReportDTO getById(String id);

    /**
     * Export receives the servlet request and response as well as tenant, user, extension, unique
     * key and file name.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, String fileName, LaboratoryDailyReportQueryDTO query, HttpServletRequest request, HttpServletResponse response);

    /**
     * Takes no argument, unlike the Integer-typed getColumnJson of the maintenance services.
     */
    String getExportColumnJson();

    /**
     * Builds one LaboratoryDailyReportDTO from an uploaded file together with query values.
     */
    LaboratoryDailyReportDTO getWordData(MultipartFile files, LaboratoryDailyReportQueryDTO query);
}
