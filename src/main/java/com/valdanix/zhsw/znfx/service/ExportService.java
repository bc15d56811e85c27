package com.valdanix.zhsw.znfx.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Builds an Excel file from the data and returns its bytes wrapped in an HTTP response.
 */
public interface ExportService {

    /**
     * 导出数据接口
     * @param fileName 导出文件名称
     * @param sheetName 导出sheet名称，
     * @param title    导出sheet的字段名称
     * @param headerMap excel导出的表头列表
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> data, HashMap<Integer, String[]> headerMap);

}
