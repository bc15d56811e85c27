package com.valdanix.zhsw.xcgl.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Builds a spreadsheet from the rows in dataList and returns it as bytes in an HTTP response, with
 * fileName, sheetName and title taken from the caller.
 */
public interface ExportService {

    /**
     * 导出功能
     * @param fileName
     * @param sheetName
     * @param title
     * @param dataList
     * @param headerMap
     * @param <T>
     * @return
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title , List<T> dataList, HashMap<Integer, String[]> headerMap);

}
