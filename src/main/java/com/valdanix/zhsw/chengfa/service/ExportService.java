package com.valdanix.zhsw.chengfa.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * Two exportExcel overloads differ by header map key type: Integer keys here, String keys in the
 * dictionary-translating variant, so the key type alone selects which one a call binds to.
 */
public interface ExportService {

    /**
     * 功能描述: 处理头部用逗号分隔
     *
     * @Param: [fileName, sheetName, title, dataList, headerMap, sheetSize]
     * @Return: org.springframework.http.ResponseEntity<byte [ ]>
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName,
                                           String sheetName,
                                           String title,
                                           List<T> dataList,
                                           HashMap<Integer, String[]> headerMap,
                                           Integer sheetSize);


    /**
     * 功能描述: 翻译数据字典
     *
     * @Param: [fileName, sheetName, title, dataList, headerMap, sheetSize, dictType, dictCode]
     * @Return: org.springframework.http.ResponseEntity<byte [ ]> 导出
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList,
                                           HashMap<String, String[]> headerMap, Integer sheetSize,
                                           String dictType, String dictCode);
}
