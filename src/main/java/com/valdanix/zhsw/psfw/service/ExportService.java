package com.valdanix.zhsw.psfw.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Builds an Excel file from dataList and returns its bytes as an HTTP response; headMap and
 * exportIndex decide which header columns are written.
 */
public interface ExportService {

    /**
     * 导出
     *
     * @param fileName
     * @param sheetName
     * @param title
     * @param dataList
     * @param headMap
     * @param exportIndex
     * @return
     */

    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList,
                                           HashMap<Integer, String[]> headMap, Integer exportIndex);

}
