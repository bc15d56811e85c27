/*
 * Declares imports of process units and product lines from uploaded files for a tenant. Per-tenant
 * column JSON and option maps describe the layout of each import.
 */
package com.valdanix.zhsw.device.life.circle.service.api;

import com.valdanix.cloud.vfs.lite.base.dto.RestResultDTO;

import java.util.HashMap;

import org.springframework.web.multipart.MultipartFile;

public interface ImportFacilityService {
    String getColumnJsonProcessUnit(String tenantId);

    String getColumnJsonProductLine(String tenantId);

    /**
     * Keyed by String, the same HashMap shape that the second exportExcel overload of
     * ExportService accepts.
     */
    HashMap<String, String[]> getDownMap(String tenantId);

    /**
     * Argument order is tenantId then userId here, as in
     * importExcelProcessUnit.
     */
    RestResultDTO<?> importExcelProductLine(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;

    RestResultDTO<?> importExcelProcessUnit(String tenantId, String userId, MultipartFile file, Integer startRowNum, Integer startCellNum) throws Exception;
}
