/*
 * Contract for the daily dosing reports and the figures derived from them. It covers create, read,
 * update and delete, with plant names and per-ton figures filled on read. It also covers a
 * spreadsheet import with its column template, three analyses over the filtered reports, and a
 * background export. Save and update check the required fields and reject negative amounts. Each
 * analysis works on the full unpaged list for its query.
 */
package com.valdanix.cloud.zhsw.tiexin.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.vfs.lite.base.dto.DataStoreDTO;
import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;
import com.valdanix.cloud.zhsw.tiexin.domain.MedicineConsumptionManagement;
import com.valdanix.cloud.zhsw.tiexin.dto.query.MedicineConsumptionManagementQueryDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionAnalysisTableDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineConsumptionManagementDTO;
import com.valdanix.cloud.zhsw.tiexin.dto.response.MedicineUsageAmountAnalysisDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.multipart.MultipartFile;

/**
 * 吨水药耗上报 服务类
 */
public interface MedicineConsumptionManagementService extends IService<MedicineConsumptionManagement> {

    String save(MedicineConsumptionManagementDTO dto);

    String update(MedicineConsumptionManagementDTO dto);

    void deleteById(Collection<String> ids);

    MedicineConsumptionManagementDTO getById(String id);

    List<MedicineConsumptionManagementDTO> list(MedicineConsumptionManagementQueryDTO query, Sort sort);

    DataStoreDTO<MedicineConsumptionManagementDTO> page(MedicineConsumptionManagementQueryDTO query, Pageable pageable);

    /**
     * Saves either every row or none, and the failure result names the bad spreadsheet rows.
     * startRowNum and startCellNum are zero-based positions of the first data row and the first
     * column.
     */
    RestResultDTO<?> importExcel(Integer type, String tenantId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;

    String getImportColumnJson();

    MedicineConsumptionAnalysisDTO medicineConsumptionChart(MedicineConsumptionManagementQueryDTO query);

    DataStoreDTO<MedicineConsumptionAnalysisTableDTO> medicineConsumptionAnalysis(MedicineConsumptionManagementQueryDTO query, Pageable pageable);

    MedicineUsageAmountAnalysisDTO medicineUsageAmountChart(MedicineConsumptionManagementQueryDTO query);

    /**
     * Returns the export record id straight away. The file is written on another thread, and the
     * record is marked finished afterwards.
     */
    String exportExcelNew(String tenantId, String userId, String extension, String uniqueKey, MedicineConsumptionManagementQueryDTO query, Pageable pageable);
}
