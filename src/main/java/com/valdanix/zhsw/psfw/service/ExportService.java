package com.valdanix.zhsw.psfw.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Builds an Excel file from records and returns its bytes as an HTTP response; columnJson
 * decides which header columns are written.
 */
public interface ExportService {

    /**
     * 导出
     *
     * @param fileName
     * @param extension
     * @param columnJson
     * @param records
     * @param downMap
     * @param exportType
     * @return
     */

    <T> ResponseEntity<byte[]> exportExcel(String fileName, String extension, String columnJson, List<T> records,
                                           HashMap<Integer, String[]> downMap, Integer exportType);

}
