package com.valdanix.zhsw.device.service;

import java.util.HashMap;
import java.util.List;

import org.springframework.http.ResponseEntity;

/**
 * <p>
 * excel导出
 * </p>
 *
 */
public interface ExportService {

    /**
     * 导出
     *
     * @param fileName  表名称
     * @param sheetName sheet名称
     * @param title      标题
     * @param dataList  内容
     * @param columnMap 列, key 索引, v 字段和列名数组
     * @param <T>
     * @return
     */
    <T> ResponseEntity<byte[]> exportExcel(String fileName, String sheetName, String title, List<T> dataList, HashMap<Integer, String[]> columnMap);

}
