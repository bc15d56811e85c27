package com.valdanix.zhsw.gsfw.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Contract for building an Excel file from a typed list and returning it as a downloadable HTTP
 * response body.
 */
public interface ExportService {
    /**
     * Excel 导出
     *
     * @param fileName  文件名
     * @param sheetName sheet名
     * @param title     标题
     * @param dataList  数据
     * @param headerMap 序号和表头
     * @return {@link ResponseEntity}
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList, HashMap<Integer, String[]> headerMap);
}
